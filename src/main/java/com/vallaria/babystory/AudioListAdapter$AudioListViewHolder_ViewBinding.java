/*
 * Connects one audio row's views to an AudioListViewHolder. The constructor looks up the card, two
 * text views and the equalizer image, stores them in the holder's fields, and sends card clicks to
 * onViewClicked. unbind reverses this and may run only once per binding.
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

/**
 * Wires the AudioListViewHolder fields and its card click to views in the row. A missing id or a
 * wrong view type throws IllegalStateException during binding.
 */
public class AudioListAdapter$AudioListViewHolder_ViewBinding implements Unbinder {
  private AudioListAdapter.AudioListViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the card.
   */
  private View clickView;

  @UiThread
  public AudioListAdapter$AudioListViewHolder_ViewBinding(
      final AudioListAdapter.AudioListViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onViewClicked'");
    target.card_view = Utils.castView(view, R.id.card_view, "field 'card_view'", CardView.class);
    clickView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.message_txt = Utils.findRequiredViewAsType(source, R.id.message_txt, "field 'message_txt'", TextView.class);
    target.channel_txt = Utils.findRequiredViewAsType(source, R.id.channel_txt, "field 'channel_txt'", TextView.class);
    target.iv_play_eq = Utils.findRequiredViewAsType(source, R.id.iv_play_eq, "field 'iv_play_eq'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListAdapter.AudioListViewHolder target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_view = null;
    target.message_txt = null;
    target.channel_txt = null;
    target.iv_play_eq = null;

    // Removing the listener ends the card's reference to the holder through the anonymous
    // listener.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
