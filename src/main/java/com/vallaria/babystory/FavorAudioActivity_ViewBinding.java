/*
 * Fills FavorAudioActivity's list, empty-layout and swipe-refresh fields from its content view,
 * throwing IllegalStateException if an id is missing or has the wrong type. unbind nulls the
 * fields again and may be called only once.
 */
package com.vallaria.babystory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavorAudioActivity_ViewBinding implements Unbinder {
  private FavorAudioActivity target;

  /**
   * Must run after setContentView so the ids can be found in source.
   */
  @UiThread
  public FavorAudioActivity_ViewBinding(FavorAudioActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mEmptyLayout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorAudioActivity target = this.target;
    // target doubles as the bound flag: null means the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mEmptyLayout = null;
    target.mSwipeLayout = null;
  }
}
