/*
 * Binds the views of a VideoControllerView layout to that object's fields, and later clears them.
 * The constructor looks up each view by id in the source view and casts it to the field's type.
 * unbind nulls every field the constructor set and may be called only once per binding.
 */
package com.vallaria.babystory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoControllerView_ViewBinding implements Unbinder {
  private VideoControllerView target;

  @UiThread
  public VideoControllerView_ViewBinding(VideoControllerView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here with an
    // exception naming the field instead of leaving it null.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'mProgress'", ProgressBar.class);
    target.mFavorButton = Utils.findRequiredViewAsType(source, R.id.favor, "field 'mFavorButton'", ImageButton.class);
    target.mPlayModeButton = Utils.findRequiredViewAsType(source, R.id.play_model, "field 'mPlayModeButton'", ImageButton.class);
    target.mPauseButton = Utils.findRequiredViewAsType(source, R.id.pause, "field 'mPauseButton'", ImageButton.class);
    target.mFfwdButton = Utils.findRequiredViewAsType(source, R.id.ffwd, "field 'mFfwdButton'", ImageButton.class);
    target.mRewButton = Utils.findRequiredViewAsType(source, R.id.rew, "field 'mRewButton'", ImageButton.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextButton'", ImageButton.class);
    target.mPrevButton = Utils.findRequiredViewAsType(source, R.id.prev, "field 'mPrevButton'", ImageButton.class);
    target.mFullscreenButton = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'mFullscreenButton'", ImageButton.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mEndTime'", TextView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'mCurrentTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoControllerView target = this.target;
    // A second call throws, which guards against unbinding the same target twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so any later call trips the check above.
    this.target = null;

    // Nulling the fields drops the controller's references to the views so they can be released
    // together with the layout.
    target.mProgress = null;
    target.mFavorButton = null;
    target.mPlayModeButton = null;
    target.mPauseButton = null;
    target.mFfwdButton = null;
    target.mRewButton = null;
    target.mNextButton = null;
    target.mPrevButton = null;
    target.mFullscreenButton = null;
    target.mEndTime = null;
    target.mCurrentTime = null;
  }
}
