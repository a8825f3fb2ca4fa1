/*
 * Connects VideoPlayerActivity's annotated view fields to the views in its layout and undoes that
 * later. The constructor looks up each view by id and casts it, and it routes timer icon clicks to
 * onViewClicked. unbind clears every field and the click listener, and it may run only once per
 * binding.
 */
package com.vallaria.babystory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View timerView;

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or has another view type, naming
    // the field in the message.
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", LinearLayout.class);
    target.videoControllerContainer = Utils.findRequiredViewAsType(source, R.id.videoControllerContainer, "field 'videoControllerContainer'", LinearLayout.class);
    target.iv_audiobg = Utils.findRequiredViewAsType(source, R.id.iv_audiobg, "field 'iv_audiobg'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // Looked up uncast first, because the same view both fills iv_timer and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'iv_timer' and method 'onViewClicked'");
    target.iv_timer = Utils.castView(view, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    timerView = view;
    // The debouncing listener drops a click that arrives right after another, so quick double taps
    // open one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.channeltitle, "field 'tv_channel_title'", TextView.class);
    target.tv_audio_title = Utils.findRequiredViewAsType(source, R.id.audiotitle, "field 'tv_audio_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws, because the target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSurfaceContainer = null;
    target.videoControllerContainer = null;
    target.iv_audiobg = null;
    target.progressBar = null;
    target.iv_timer = null;
    target.tv_timer = null;
    target.tv_channel_title = null;
    target.tv_audio_title = null;

    // Detaching the listener stops the view from holding a reference back to the activity.
    timerView.setOnClickListener(null);
    timerView = null;
  }
}
