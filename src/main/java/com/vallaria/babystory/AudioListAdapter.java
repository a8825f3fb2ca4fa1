/*
 * Keeps a list of Audio items and binds them into inflated row layouts. updateData swaps the list
 * and redraws every row, and onBindViewHolder hands each position to the holder's bind. A row's
 * card carries its position as a tag, so a click can find the item again. Row display and click
 * handling both read static state on MainActivity (playlist, playlistIndex), so a click and the
 * following rebind depend on that shared index.
 */
package com.vallaria.babystory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

import com.vallaria.babystory.entity.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lists audios as rows. In MainActivity, bind and clicks read and drive its playback state;
 * elsewhere a click opens the audio in VideoPlayerActivity.
 */
public class AudioListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Replaced by reference in updateData, not copied; the caller's list is what rows and
     * MainActivity.playlist read.
     */
    private List<Audio> audios = new ArrayList<>();
    private int selectedPosition;

    public AudioListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows are rebound from the new list; the position argument is only stored in
     * selectedPosition.
     */
    public void updateData(List<Audio> audios, int position) {
        this.audios = audios;
        this.notifyDataSetChanged();
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AudioListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list_row,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((AudioListViewHolder)viewHolder).bind(i);
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    class AudioListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        CardView card_view;

        @BindView(R.id.message_txt)
        TextView message_txt;

        @BindView(R.id.channel_txt)
        TextView channel_txt;

        @BindView(R.id.iv_play_eq)
        ImageView iv_play_eq;

        AudioListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.card_view)
        public void onViewClicked(View view) {
            if(view.getId()==R.id.card_view)
            {
                // bind set this tag to the row position and it is unboxed here; a tap on the third
                // row gives 2.
                int position=(int)view.getTag();
                Audio audio=audios.get(position);
                if (!(context instanceof MainActivity)) {
                    VideoPlayerActivity.currentAudio = audio;
                    context.startActivity(new Intent(context, VideoPlayerActivity.class));
                    return;
                }
                // The whole list becomes MainActivity's playlist. playlistIndex is written last,
                // after playAudio, startVideoPlayback and showInterstitialAd, and bind later
                // compares it with each row's position.
                MainActivity.playlist=AudioListAdapter.this.audios;
                ((MainActivity) context).playAudio(audio);
                ((MainActivity) context).startVideoPlayback();
                ((MainActivity) context).showInterstitialAd();
                MainActivity.playlistIndex=position;
            }
        }

        void bind(int position) {
            if (audios == null || audios.size() == 0) return;

            Audio audio = audios.get(position);
            message_txt.setText(audio.getTitle());
            // Stored as an Integer so onViewClicked can map the click back to this position.
            card_view.setTag(position);
            // show the equalizer animation only on the row currently playing in the shown channel
            if((context instanceof MainActivity) && (position==MainActivity.playlistIndex) && ((MainActivity) context).isPlaying() && (((MainActivity) context).getSelectedChannelId()==((MainActivity) context).getCurrentChannelId()))
            {
                iv_play_eq.setVisibility(View.VISIBLE);
                // Each bind fetches the equalizer drawable anew and starts its animation before
                // attaching it; the cast requires R.drawable.ic_equalizer to be an animation list.
                AnimationDrawable background = (AnimationDrawable)context.getDrawable(R.drawable.ic_equalizer);
                background.start();
                iv_play_eq.setImageDrawable(background);
            }else{
                iv_play_eq.setVisibility(View.GONE);
            }

            // Outside MainActivity the channel text keeps whatever the row layout or an earlier
            // bind put there.
            if (context instanceof MainActivity) {
                channel_txt.setText(((MainActivity) context).getChannelTitle(audio.getChannelid()));
            }

        }

    }

    public static int[] colors = {0xffe3ffff, 0xfffeffd0, 0xffd4e5f4};
    public static Random random = new Random();

}
