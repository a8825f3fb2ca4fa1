/*
 * Binds MainActivity's toolbar title, player area, timer, now-playing bar, list and progress views
 * to its fields. Clicks on the timer icon, the playing container and the pause button are routed
 * to onViewClicked. The constructor needs the activity's layout already inflated into source.
 * unbind clears every field, detaches the three click listeners, and throws if called twice.
 */
package com.vallaria.babystory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The three click views are kept so unbind can detach their listeners; they are the same views
   * as iv_timer, playing_container and mPauseButton.
   */
  private View timerView;

  private View playingContainerView;

  private View pauseView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout change that drops one of these ids fails at bind time
    // rather than later.
    target.mToolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbar_title'", TextView.class);
    // Typed as ViewGroup here, so the layout may use any container for player_view.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", ViewGroup.class);
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", LinearLayout.class);
    target.videoControllerContainer = Utils.findRequiredViewAsType(source, R.id.videoControllerContainer, "field 'videoControllerContainer'", LinearLayout.class);
    target.iv_audiobg = Utils.findRequiredViewAsType(source, R.id.iv_audiobg, "field 'iv_audiobg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // Views with a click handler are found once with findRequiredView, cast for the field, and
    // reused as the listener target.
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'iv_timer' and method 'onViewClicked'");
    target.iv_timer = Utils.castView(view, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    timerView = view;
    // All three listeners call the same onViewClicked, which receives the clicked view to tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.channeltitle, "field 'tv_channel_title'", TextView.class);
    target.tv_audio_title = Utils.findRequiredViewAsType(source, R.id.audiotitle, "field 'tv_audio_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // mEmptyLayout is looked up without a type check, so any view type with this id is accepted.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    target.mMainProgressBar = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'mMainProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.playing_container, "field 'playing_container' and method 'onViewClicked'");
    target.playing_container = Utils.castView(view, R.id.playing_container, "field 'playing_container'", LinearLayout.class);
    playingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlayingIcon = Utils.findRequiredViewAsType(source, R.id.playing_icon, "field 'mPlayingIcon'", ImageView.class);
    target.tv_player_audio_title = Utils.findRequiredViewAsType(source, R.id.player_audiotitle, "field 'tv_player_audio_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pause, "field 'mPauseButton' and method 'onViewClicked'");
    target.mPauseButton = Utils.castView(view, R.id.pause, "field 'mPauseButton'", ImageButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind hits the check above.
    this.target = null;

    target.mToolbar_title = null;
    target.mPlayerView = null;
    target.videoSurfaceContainer = null;
    target.videoControllerContainer = null;
    target.iv_audiobg = null;
    target.progressBar = null;
    target.iv_timer = null;
    target.tv_timer = null;
    target.tv_channel_title = null;
    target.tv_audio_title = null;
    target.recyclerView = null;
    target.mEmptyLayout = null;
    target.mMainProgressBar = null;
    target.playing_container = null;
    target.mPlayingIcon = null;
    target.tv_player_audio_title = null;
    target.mPauseButton = null;

    // Listeners are removed after the fields are nulled; each holds the final target, so removing
    // them ends the views' reference to the activity.
    timerView.setOnClickListener(null);
    timerView = null;
    playingContainerView.setOnClickListener(null);
    playingContainerView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
  }
}
