/*
 * Lists channels for MainActivity. updateData swaps in a channel list and redraws, and bind shows
 * each channel's name and image and tags its card with the channel id. A card tap asks
 * MainActivity to load that channel's audios and records it as the selected channel.
 */
package com.vallaria.babystory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallaria.babystory.entity.Channel;
import com.vallaria.babystory.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChannelListAdapter extends RecyclerView.Adapter {

    /**
     * Must be a MainActivity: onViewClicked casts it without checking, so any other context throws
     * ClassCastException on a tap.
     */
    private Context context;

    private List<Channel> channels = new ArrayList<>();
    private int selectedPosition;

    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference; position is stored in selectedPosition and is not otherwise
     * used by this adapter.
     */
    public void updateData(List<Channel> channels, int position) {
        this.channels = channels;
        this.notifyDataSetChanged();
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChannelListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_list_row,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((ChannelListViewHolder)viewHolder).bind(i);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ChannelListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        CardView card_view;

        @BindView(R.id.message_txt)
        TextView message_txt;

        @BindView(R.id.iv_list_icon)
        ImageView iv_list_icon;

        ChannelListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.card_view)
        public void onViewClicked(View view) {
            // AudioListAdapter compares the selected channel id set below with getCurrentChannelId
            // to decide where to show the equalizer.
            if(view.getId()==R.id.card_view)
            {
                // the card's tag holds the channel id
                ((MainActivity) context).loadAudios((int)view.getTag());
                ((MainActivity) context).setSelectedChannelId((int)view.getTag());
            }
        }

        void bind(int position) {
            // An empty or null list leaves the row untouched.
            if (channels == null || channels.size() == 0) return;

            Channel channel = channels.get(position);
            message_txt.setText(channel.getName());
            // The tag is the channel id, not the row position, so a tap still names the right
            // channel after the list order changes; the (int) cast in onViewClicked requires this
            // value to box to an Integer.
            card_view.setTag(channel.getChannelid());
            // ImageLoader loads the icon with center cropping and is given R.mipmap.audio_default
            // as its default resource.
            ImageLoader.loadCenterCropImage(context, channel.getImageurl(), iv_list_icon, R.mipmap.audio_default);

        }

    }

    public static int[] colors = {0xffe3ffff, 0xfffeffd0, 0xffd4e5f4};
    public static Random random = new Random();

}
