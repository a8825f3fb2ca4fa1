/*
 * Shows every audio stored in the local database as the favourites list. It loads all rows once in
 * onCreate, hands them to an AudioListAdapter, and shows the empty layout when nothing is stored.
 */
package com.vallaria.babystory;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallaria.babystory.entity.Audio;

import java.util.List;

public class FavorAudioActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.mEmptyLayout)
    RelativeLayout mEmptyLayout;

    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_audio);

        ButterKnife.bind(this);
        setTitle(R.string.favor_page);

        List<Audio> favorAudios = App.getDaoSession().getAudioDao().loadAll();
        // Built with this activity rather than MainActivity, so row taps open VideoPlayerActivity
        // and rows show no equalizer or channel title.
        AudioListAdapter mAdapter = new AudioListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The 1 only fills the adapter's selectedPosition.
        mAdapter.updateData(favorAudios,1);
        recyclerView.setAdapter(mAdapter);
        // Checked once; the list is never reloaded here, so the empty layout stays as it was set
        // at creation.
        if(favorAudios.size()==0)
        {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

        // the list is local, so pulling to refresh only ends the spinner
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
    }

}
