/*
 * Connects one channel row to a ChannelListViewHolder. It finds the card, the title text and the
 * icon, stores them in the holder, and routes card clicks through a debouncing listener to
 * onViewClicked. A missing id or a wrong view type throws IllegalStateException during binding;
 * unbind clears the fields and the listener, and throws if called a second time.
 */
package com.vallaria.babystory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelListAdapter$ChannelListViewHolder_ViewBinding implements Unbinder {
  private ChannelListAdapter.ChannelListViewHolder target;

  /**
   * Held only so unbind can remove the card's click listener.
   */
  private View clickView;

  @UiThread
  public ChannelListAdapter$ChannelListViewHolder_ViewBinding(
      final ChannelListAdapter.ChannelListViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the card field and the click target, so the listener is attached to
    // the same view the holder stores.
    view = Utils.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onViewClicked'");
    target.card_view = Utils.castView(view, R.id.card_view, "field 'card_view'", CardView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.message_txt = Utils.findRequiredViewAsType(source, R.id.message_txt, "field 'message_txt'", TextView.class);
    target.iv_list_icon = Utils.findRequiredViewAsType(source, R.id.iv_list_icon, "field 'iv_list_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelListAdapter.ChannelListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_view = null;
    target.message_txt = null;
    target.iv_list_icon = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
