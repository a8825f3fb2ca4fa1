/*
 * Runs the app's main screen: a drawer-backed activity that shows channels fetched from the server
 * in a two-column grid, then a channel's audios in a list, and overlays a player panel that
 * streams the chosen item through one static MediaPlayer. Navigation depth lives in screenMode (1
 * channel grid, 2 audio list, 3 player panel, 4 favorites), and onBackPressed unwinds it one step
 * at a time. Playback goes through playAudio, which records the previous and current items and
 * fills the footer, then startVideoPlayback, which reloads the player only when the item changed.
 * onPrepared then starts playback and attaches this activity as the controller's
 * MediaPlayerControl, and onCompletion picks the next item by the controller's play mode.
 * Favorites are kept through the DAO session, a static CountDownTimer can pause playback, and
 * Settings flags gate the dialogs and the banner and interstitial ads.
 */
package com.vallaria.babystory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vallaria.babystory.entity.Audio;
import com.vallaria.babystory.entity.BaseListInfo;
import com.vallaria.babystory.entity.Channel;
import com.vallaria.babystory.network.model.api.client.ApiInitializer;
import com.vallaria.babystory.util.ImageLoader;
import com.vallaria.babystory.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The controller view reads and drives playback only through the MediaPlayerControl methods at the
 * bottom of this class, which forward to the static mediaPlayer, so both must point at the same
 * player.
 */
public class MainActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, NavigationView.OnNavigationItemSelectedListener,VideoControllerView.MediaPlayerControl{

    private static String TAG = "MainActivity";

    @BindView(R.id.audiotitle)
    TextView tv_audio_title;
    @BindView(R.id.channeltitle)
    TextView tv_channel_title;
    @BindView(R.id.player_audiotitle)
    TextView tv_player_audio_title;
    //播放中的图标（可点击）
    @BindView(R.id.playing_icon)
    ImageView mPlayingIcon;
    //视频缓冲
    @BindView(R.id.progress)
    ProgressBar progressBar;
    //footer播放暂停按钮
    @BindView(R.id.pause)
    ImageButton mPauseButton;
    //中间RecyclerView
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    //列表适配器
    ChannelListAdapter channelAdapter;
    /**
     * Created once in onCreate and reused for every channel; togglePlayPause, onPrepared and
     * refreshPlayState call notifyDataSetChanged on it so its rows redraw after a play-state
     * change, but the favorites screen uses a separate adapter that these calls do not reach.
     */
    AudioListAdapter audioAdapter;
    //频道列表
    List<Channel> channels = new ArrayList<>();
    //音频列表
    List<Audio> audios = new ArrayList<>();

    //主进度条
    @BindView(R.id.main_progress)
    ProgressBar mMainProgressBar;

    //toolbar标题
    @BindView(R.id.toolbar_title)
    TextView mToolbar_title;

    //空布局
    @BindView(R.id.mEmptyLayout)
    View mEmptyLayout;

    //播放布局
    @BindView(R.id.player_view)
    ViewGroup mPlayerView;

    /**
     * Static, so the flag outlives this activity instance; set when a countdown is started from
     * the timer dialog and cleared in the countdown's onFinish.
     */
    public static boolean timerActive=false;
    //底部播放按钮
    @BindView(R.id.playing_container)
    LinearLayout playing_container;

    //计时器
    @BindView(R.id.iv_timer)
    ImageView iv_timer;

    /**
     * Shows the remaining sleep time as mm:ss, written by updateTimerText on each tick; visible
     * only after a timer is started and hidden again by the cancel item.
     */
    @BindView(R.id.tv_timer)
    TextView tv_timer;

    //背景
    @BindView(R.id.iv_audiobg)
    ImageView iv_audiobg;

    // Media 播放相关
    private VideoControllerView controllerView;

    /**
     * Returns whatever setSelectedChannelId last stored, or 0 if it was never called.
     */
    public int getSelectedChannelId() {
        return selectedChannelId;
    }

    /**
     * Reads the static currentAudio, so this throws NullPointerException until playAudio has run
     * at least once in the process.
     */
    public int getCurrentChannelId() {
        return currentAudio.getChannelid();
    }

    public void setSelectedChannelId(int selectedChannelId) {
        this.selectedChannelId = selectedChannelId;
    }

    /**
     * Plain holder for the setter and getter above; none of the shown playback or navigation code
     * reads it.
     */
    private int selectedChannelId;
    /**
     * Linear search over the loaded channels; the last match wins, and an id with no match falls
     * back to index 0. With channel ids [5, 7], id 7 gives the second title and id 9 gives the
     * first.
     */
    public String getChannelTitle(int id)
    {
        int index = 0;
        for(int i = 0; i < channels.size(); i++)
        {
            if(channels.get(i).getChannelid()==id)
                index = i;
        }
        // An empty channel list makes get(0) throw; the catch turns that into an empty title
        // instead of a crash.
        String result = "";
        try{
            result = channels.get(index).getTitle();
        }catch (Exception e){

        }
        return result;
    }

    /**
     * setContentView must precede ButterKnife.bind, and initPlayer must run before any playback
     * path because startVideoPlayback and the timer and completion callbacks use controllerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showUpdateDialog();
        //view actived
        ButterKnife.bind(this);

        // The toolbar's own title is blanked because the visible title is the separate
        // mToolbar_title view, which the navigation code rewrites.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The floating button only shows a long Snackbar whose action has no click handler.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the drawer indicator to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null keeps each navigation menu icon in its own colours instead of the view's
        // default tint.
        navigationView.setItemIconTintList(null);

        //Initialize RecyclerView
        channelAdapter = new ChannelListAdapter(this);
        audioAdapter = new AudioListAdapter(this);
        //requesting to the server and set the layout manager and updating list
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The grid starts with the still-empty channels list so the RecyclerView has an adapter at
        // once; loadChannels fills it when the server answers.
        channelAdapter.updateData(channels,0);
        recyclerView.setAdapter(channelAdapter);

        // Asynchronous: the grid stays empty and the main spinner visible until a 200 response
        // arrives.
        loadChannels();

        //媒体播放初始化
        initPlayer();

        // Each ad type is loaded only when its Settings flag is on; showInterstitialAd checks the
        // interstitial flag again at show time.
        if (Settings.mainAdEnabled) {
            loadBannerAd();
        }

        if (Settings.playerAdEnabled) {
            loadPlayerBannerAd();
        }

        if (Settings.interstitialAdEnabled) {
            loadInterstitialAd();
        }

        // Bumps a launch counter in PrefStore on every onCreate and may ask the user to install
        // the named package.
        promoteApp("com.vallaria.babysong");
    }

    public void showUpdateDialog() {
        // The dialog is shown only when the forced update is on with a non-empty
        // Settings.forceUpdateUrl link, and accepting opens that link. It uses no bound views, so
        // it can run before ButterKnife.bind.
        if(!Settings.forceUpdateEnabled)return;
        if ("".equals(Settings.forceUpdateUrl)) {
            return;
        }
        // Cancel only closes the dialog, so the app keeps running when the user declines the
        // update.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.update_content));

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Settings.forceUpdateUrl));
                // Pinning the package sends the link to the Play Store app; if it is absent
                // startActivity throws, and the catch retries with an unpinned intent any handler
                // can open.
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(Settings.forceUpdateUrl));
                        startActivity(intent2);
                    } catch (Exception e2) {

                    }
                }

                // finish runs after either attempt, even if both launches failed, so accepting
                // always closes this screen.
                finish();
            }
        });

        dialog.show();
    }


    /**
     * Nothing is released here; the static mediaPlayer, currentAudio, playlist and sleepTimer keep
     * their values for the next instance, and initPlayer reuses a non-null mediaPlayer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //点击返回键退出app
    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open drawer closes first, then the player panel,
        // then a list or favorites screen, and only on the channel grid is exit offered.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (screenMode == 3) {
            // Hiding the panel does not stop the player, so audio keeps playing behind the list;
            // mode always drops to 2, even when the panel was opened from favorites or the grid
            // through the footer.
            mPlayerView.setVisibility(View.GONE);
            screenMode = 2;
        } else if (screenMode == 2 || screenMode == 4) {
            // The empty layout may have been shown by the favorites screen, so it is hidden before
            // the channel grid comes back.
            mEmptyLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(channelAdapter);
            // A new two-column GridLayoutManager is set because the audio list and favorites
            // screens replaced it with a LinearLayoutManager.
            recyclerView.setLayoutManager(new GridLayoutManager(this,2));
            screenMode = 1;
            mToolbar_title.setText(getString(R.string.app_name));
            // Each return to the channel grid can show the promotion dialog, subject to its own
            // checks.
            showPromotionDialog();
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage(getString(R.string.back_content));

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //执行退出方法
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    // The controller is detached because isPlaying, seekTo, pause and start below
                    // dereference mediaPlayer without a null check and would throw once it is
                    // null.
                    controllerView.setMediaPlayer(null);
                    finish();
                }
            });

            dialog.show();
        }

    }

    /**
     * The dialog appears only when promotion is on, the URL is non-empty and the URL differs from
     * the one saved under PROMOTED_URL, so each distinct promoted URL is offered until the user
     * accepts it.
     */
    public void showPromotionDialog() {
        if (!Settings.promoteEnabled) {
            return;
        }

        if ("".equals(Settings.promoteUrl)) {
            return;
        }

        String promotedUrl = PrefStore.getInstance().getString("PROMOTED_URL", "");
        if (Settings.promoteUrl.equals(promotedUrl)) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(Settings.promoteMessage);

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The URL is saved before launching, so an accepted promotion is never offered
                // again even if both launches below fail; cancelling saves nothing and the dialog
                // returns on the next visit to the grid.
                PrefStore.getInstance().putString("PROMOTED_URL", Settings.promoteUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Settings.promoteUrl));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(Settings.promoteUrl));
                        startActivity(intent2);
                    } catch (Exception e2) {

                    }
                }
            }
        });

        dialog.show();
    }


    /**
     * The counter is incremented and saved before any check, so it grows on every call; the dialog
     * shows only while the package is missing and the new count is below 10, e.g. counts 1 to 9
     * can show it and count 10 onward never does.
     */
    void promoteApp(final String packageName) {
        int promoteTimes = PrefStore.getInstance().getInt("PROMOTE_TIMES", 0);
        promoteTimes++;
        PrefStore.getInstance().putInt("PROMOTE_TIMES", promoteTimes);

        if (isPackageInstalled(this, packageName) || promoteTimes >= 10) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setIcon(R.mipmap.ic_launcher_babysong);
        dialog.setTitle(getString(R.string.recommend_babysong));
        dialog.setMessage(getString(R.string.recommend_babysong_word));

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Unlike the other store links, this one has no fallback: if the Play Store app
                // cannot take the intent, the exception is swallowed and nothing opens.
                String url = "market://details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setPackage("com.android.vending");
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        dialog.show();
    }

    /**
     * The spinner is hidden only on a response whose code is "200"; on onError or any other code
     * it stays visible and the grid keeps its previous data.
     */
    public void loadChannels() {
        mMainProgressBar.setVisibility(View.VISIBLE);
        ApiInitializer.getChannels(0, 20, 1).subscribe(new io.reactivex.observers.DisposableObserver<BaseListInfo<Channel>>() {

            @Override
            public void onNext(BaseListInfo<Channel> response) {
                handleChannels(response);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showMessage(R.string.server_error);
            }

            @Override
            public void onComplete() {

            }

            public void handleChannels(BaseListInfo<Channel> channelBaseListInfo) {
                if (channelBaseListInfo.getCode().equals("200")) {
                    mMainProgressBar.setVisibility(View.GONE);
                    // The field is replaced by the response list, so getChannelTitle looks up
                    // titles in the latest server data.
                    channels = channelBaseListInfo.getData();
                    channelAdapter.updateData(channels,0);
                }
            }
        });
    }

    /**
     * Only updates state and the footer; callers must follow with startVideoPlayback to load
     * sound. Saving the old item lets startVideoPlayback skip reloading: picking the same audio A
     * twice leaves previousAudio == currentAudio == A, so playback continues uninterrupted.
     */
    public void playAudio(Audio audio) {
        previousAudio = currentAudio;
        currentAudio = audio;

        tv_audio_title.setText(audio.getTitle());
        tv_channel_title.setText(getChannelTitle(audio.getChannelid()));
        playing_container.setVisibility(View.VISIBLE);
        mPauseButton.setImageResource(R.mipmap.pause);
    }


    /**
     * Static, so one player is shared by every instance of this activity until the exit dialog
     * releases and nulls it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * A surviving player from an earlier instance is kept, but its listeners are always rebound so
     * callbacks reach this instance's views.
     */
    public void initPlayer()
    {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnErrorListener(this);

        // The controller is per instance and built once; its next and previous buttons step
        // through audios, not through playlist, which onCompletion uses.
        if (controllerView == null) {
            controllerView = new VideoControllerView(this);
            controllerView.setNextPrevListeners(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // playlistIndex starts at -1, so the first next
                                                // press plays audios[0]; with 5 audios and index 4,
                                                // next only shows the already-last toast.
                                                if(playlistIndex<audios.size()-1)
                                                {
                                                    playAudio(audios.get(++playlistIndex));
                                                    startVideoPlayback();
                                                }else{
                                                    ToastUtil.showMessage(R.string.already_last);
                                                }
                                            }
                                        }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // At index 0 or the initial -1, previous only shows the already-first
                            // toast.
                            if(playlistIndex>0){
                                playAudio(audios.get(--playlistIndex));
                                startVideoPlayback();
                            }else{
                                ToastUtil.showMessage(R.string.already_first);
                            }
                        }
                    });

        }

    }

    @BindView(R.id.videoSurfaceContainer)
    LinearLayout videoSurfaceContainer;
    @BindView(R.id.videoControllerContainer)
    LinearLayout videoControllerContainer;
    // 当前播放的audio
    public static Audio currentAudio;

    // 上一个被播放的audio，用于判断是否已经在播放当前资源
    public static Audio previousAudio;

    //播放列表顺序播放和随机播放
    public static List<Audio> playlist = new ArrayList<>();
    /**
     * -1 means nothing has been picked yet; the next and previous buttons and onCompletion move
     * it, and random mode sets it after playback starts.
     */
    public static int playlistIndex = -1;
    /**
     * Set on each startVideoPlayback call from currentAudio; the player itself is loaded straight
     * from currentAudio.
     */
    private String videoUrl;
    //播放视频
    public void startVideoPlayback() {
        // 调整播放器的布局
        screenMode = 3;
        mToolbar_title.setText(getString(R.string.app_name));
        mPlayerView.setVisibility(View.VISIBLE);

        videoUrl = currentAudio.getVideourl();
        tv_player_audio_title.setText(currentAudio.getTitle());

        // 加载播放器图标和背景图片
        ImageLoader.loadCircleImage(this, currentAudio.getImageurl(), mPlayingIcon, R.mipmap.audio_default);
        ImageLoader.loadCircleImage(this, currentAudio.getImageurl(), iv_audiobg, R.mipmap.audio_default);

        // Reference comparison: only a different Audio object triggers a reload, so re-selecting
        // the same object just reopens the panel.
        if (currentAudio != previousAudio) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                } else {
                    // reset returns the player to the idle state, which MediaPlayer requires
                    // before setDataSource can be called again.
                    mediaPlayer.reset();
                }
                mediaPlayer.setDataSource(MainActivity.this, Uri.parse(currentAudio.getVideourl()));
                // Preparation is asynchronous; playback starts in onPrepared, and the spinner
                // shown above stays up until then.
                mediaPlayer.prepareAsync();

                controllerView.setAnchorView(videoControllerContainer);
                controllerView.show();

            } catch (IllegalArgumentException e) {
                // A failure here is only logged, so the buffering spinner remains visible and
                // nothing plays.
                Log.e(TAG, e.toString(), e);
            } catch (SecurityException e) {
                Log.e(TAG, e.toString(), e);
            } catch (IllegalStateException e) {
                Log.e(TAG, e.toString(), e);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        // The listener is re-set on every call and reads currentAudio at click time, so it toggles
        // whatever item is current when the star is tapped.
        controllerView.setFavorListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each tap loads every stored favorite and tests
                                                // membership with contains, which depends on Audio's
                                                // equals; a failed insert is only printed, so the
                                                // icon stays unliked.
                                                if (!App.getDaoSession().getAudioDao().loadAll().contains(currentAudio)) {
                                                    try {
                                                        App.getDaoSession().getAudioDao().insert(currentAudio);
                                                        controllerView.getFavorButton().setImageResource(R.mipmap.have_liked);
                                                        Snackbar.make(v, getText(R.string.favor_success), Snackbar.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    controllerView.getFavorButton().setImageResource(R.mipmap.not_like);
                                                    App.getDaoSession().getAudioDao().delete(currentAudio);
                                                    Snackbar.make(v, getText(R.string.cancel_favor_success), Snackbar.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
        );

        // Syncs the favorite icon with the stored favorites whenever the player is opened,
        // including when no reload happened.
        if (!App.getDaoSession().getAudioDao().loadAll().contains(currentAudio)) {
            //音频没有被关注
            controllerView.getFavorButton().setImageResource(R.mipmap.not_like);
        } else {
            controllerView.getFavorButton().setImageResource(R.mipmap.have_liked);
        }

    }



    //点击播放器图标和按钮的回调
    @OnClick({R.id.playing_container, R.id.pause, R.id.iv_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.playing_container:
                // Reopens the panel without touching the player, so the current item keeps playing
                // from where it is.
                screenMode = 3;
                mPlayerView.setVisibility(View.VISIBLE);
                break;

            case R.id.pause:
                togglePlayPause();
                break;
            case R.id.iv_timer:
                final String[] listItems = getResources().getStringArray(R.array.timer_item);
                AlertDialog.Builder timerdialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.timer_info)
                        .setIcon(R.mipmap.ic_launcher)
                        .setItems(listItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dialog item 6 cancels the timer; items 0 to 5 start a countdown
                                // of (which + 1) × 600000 ms, e.g. item 2 gives 1800000 ms, thirty
                                // minutes.
                                if(which==6){
                                    //cancel timer
                                    tv_timer.setVisibility(View.GONE);
                                    if(sleepTimer!=null)sleepTimer.cancel();
                                }else{
                                    timerActive=true;
                                    // Any running countdown is cancelled first so only one timer
                                    // ever drives the pause.
                                    if(sleepTimer!=null)sleepTimer.cancel();
                                    sleepTimer = new CountDownTimer((which+1)*600000L, 1000L) {

                                        public void onTick(long millisUntilFinished) {

                                            updateTimerText(millisUntilFinished);
                                        }

                                        // When the countdown ends, the flag is cleared and
                                        // playing audio is paused through togglePlayPause.
                                        public void onFinish() {
                                            timerActive=false;
                                            if(mediaPlayer!=null&&mediaPlayer.isPlaying())togglePlayPause();
                                            ToastUtil.showMessage(R.string.timer_finish);
                                        }
                                    };

                                    sleepTimer.start();
                                    tv_timer.setVisibility(View.VISIBLE);
                                }

                                // The toast shows after both the cancel item and a new countdown.
                                Toast.makeText(MainActivity.this,getText(R.string.timer_toast),Toast.LENGTH_SHORT).show();
                            }
                        });
                AlertDialog dialog = timerdialog.create();
                dialog.show();
                break;
        }

    }

    /**
     * 1 channel grid, 2 audio list, 3 player panel, 4 favorites; onBackPressed branches on it.
     */
    private int screenMode = 1;
    /**
     * Like loadChannels, the spinner is hidden only on a "200" response; only then does the list
     * switch to a vertical LinearLayoutManager and mode become 2, so a failed request leaves the
     * current screen in place.
     */
    public void loadAudios(int channelid) {
        mMainProgressBar.setVisibility(View.VISIBLE);
        ApiInitializer.getAudios(0, 400, channelid).subscribe(new io.reactivex.observers.DisposableObserver<BaseListInfo<Audio>>() {

            @Override
            public void onNext(BaseListInfo<Audio> response) {
                handleAudios(response);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showMessage(R.string.server_error);
            }

            @Override
            public void onComplete() {

            }

            public void handleAudios(BaseListInfo<Audio> audioBaseListInfo) {
                if (audioBaseListInfo.getCode().equals("200")) {
                    mMainProgressBar.setVisibility(View.GONE);
                    // audios is replaced, so the controller's next and previous buttons step
                    // through the most recently loaded channel.
                    audios = audioBaseListInfo.getData();
                    audioAdapter.updateData(audios,0);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    recyclerView.setAdapter(audioAdapter);
                    screenMode = 2;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        //切换到关注列表
        if (id == R.id.nav_favor) {
            mToolbar_title.setText(getString(R.string.favor_page));
            // Favorites get a fresh adapter in mode 1 filled from the DAO, so playback refreshes
            // that call audioAdapter do not redraw this list.
            List<Audio> data = App.getDaoSession().getAudioDao().loadAll();
            AudioListAdapter adapter = new AudioListAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.updateData(data,1);
            recyclerView.setAdapter(adapter);
            // The empty layout is only shown here, never hidden; onBackPressed hides it when
            // leaving.
            if (data.size() == 0) mEmptyLayout.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.GONE);
            screenMode = 4;
        } else if (id == R.id.nav_share) {
            // The shared text is the share_content string, a newline, then the store page link
            // built from this app's package name.
            String message = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareApp(this, getString(R.string.share_content), message);
        } else if (id == R.id.nav_rate) {
            openStore(this);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * getPackageInfo throws NameNotFoundException for an absent package; info then stays null and
     * the method returns false.
     */
    public static boolean isPackageInstalled(Context ctx, String packagename) {
        PackageInfo info = null;
        try {
            info = ctx.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }


    /**
     * ctx must be an Activity because of the cast; the chooser has an empty title and is started
     * with request code 99.
     */
    public static void shareApp(Context ctx, String title, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        ((Activity) ctx).startActivityForResult(Intent.createChooser(intent, ""), 99);
    }

    /**
     * Tries the Play Store app first, then any handler for the market link; if both fail the error
     * is swallowed and nothing opens.
     */
    public static void openStore(Context ctx) {
        String url = "market://details?id=" + ctx.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.vending");
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(url));
                ctx.startActivity(intent2);
            } catch (Exception e2) {

            }
        }
    }


    /**
     * Static, so a countdown started here keeps running, and its onFinish keeps calling back,
     * after this activity is gone.
     */
    public static CountDownTimer sleepTimer;

    /**
     * Whole seconds are split into minutes and seconds, each zero-padded to two digits: 1234000 ms
     * gives 1234 s, 20 min and 34 s, shown as 20:34. minutes % 60 drops whole hours, so 3725000 ms
     * shows as 02:05.
     */
    protected void updateTimerText(long millisUntilFinished) {
        String timeString;
        final long positionInSeconds = millisUntilFinished / 1000;

        final long minutes = positionInSeconds / 60;


        final long min = minutes % 60;
        final long sec = positionInSeconds % 60;

        String minString = min < 10 ? "0" + min : "" + min;
        String secString = sec < 10 ? "0" + sec : "" + sec;

        timeString = minString + ":" + secString;

        tv_timer.setText(timeString);
    }

    /**
     * Does nothing when no player exists. Resuming also shows the controller; either way the
     * controller's button, the footer icon and the audio list are synced to the new state.
     */
    public void togglePlayPause() {
        if(mediaPlayer==null)return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            mPauseButton.setImageResource(R.mipmap.start);
        } else {
            mediaPlayer.start();
            controllerView.show();
            mPauseButton.setImageResource(R.mipmap.pause);

        }
        controllerView.updatePausePlay();
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * The controller is given this control only once a source is prepared, so its queries before
     * then cannot reach an unprepared player; start follows immediately and the spinner is hidden.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        controllerView.setMediaPlayer(this);

        mediaPlayer.start();
        progressBar.setVisibility(View.GONE);
        controllerView.show();
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Play mode 1 walks playlist and wraps, e.g. size 3 and index 2 goes to index 0; it requires a
     * non-empty playlist because the wrap calls get(0). Mode 2 replays from the start, and mode 3
     * picks randomly.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        switch(controllerView.getPlayMode())
        {
            case 1://order play mode
                if(playlistIndex<playlist.size()-1){
                    playAudio(playlist.get(++playlistIndex));
                    startVideoPlayback();
                }else{
                    playlistIndex = 0;
                    playAudio(playlist.get(0));
                    startVideoPlayback();
                }
                break;
            case 2://single loop
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                break;
            case 3://random play mode
                // With one or zero items random mode does nothing, which also keeps the loop below
                // from spinning forever; with 3 items at index 1 it redraws until n is 0 or 2.
                if(playlist.size()>1){
                    Random rand = new Random();
                    int n;
                    do{
                        n = rand.nextInt(playlist.size());
                    }while(n==playlistIndex);

                    playAudio(playlist.get(n));
                    startVideoPlayback();
                    // The index is set only after startVideoPlayback, so the chosen item is
                    // already playing when the index moves.
                    playlistIndex = n;
                }
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and a failure never triggers the play-mode logic. The player goes back to
        // idle and the buffering spinner is hidden.
        mp.reset();
        progressBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    public int getDuration() {
        // Both getters return 0 while no player exists, so the controller can poll them after the
        // exit dialog nulls mediaPlayer.
        if(mediaPlayer==null)return 0;
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if(mediaPlayer==null)return 0;
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * seekTo, isPlaying, pause and start forward without a null check, so they are valid only
     * while the static player exists; the exit dialog detaches the controller before nulling it.
     */
    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is tracked, so the controller always receives 0.
        return 0;
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * Pausing and seeking in both directions are always allowed, and full screen is never reported
     * or toggled.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    /**
     * Syncs the footer button and the audio list with the player's real state after playback
     * changes elsewhere; it also needs a non-null player.
     */
    @Override
    public void refreshPlayState() {
        if (mediaPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.mipmap.pause);
        } else {
            mPauseButton.setImageResource(R.mipmap.start);
        }
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Stays null unless loadInterstitialAd ran, which showInterstitialAd checks.
     */
    private InterstitialAd interstitialAd;
    /**
     * Loads a com.facebook.ads banner into banner_container; if that network reports an error, the
     * callback swaps in an AdMob large banner in the same container. Any exception while setting
     * up is logged and the screen carries on.
     */
    public void loadBannerAd() {
        AdView adView = new AdView(this, AdIds.facebookAppId, AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        try {
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("DETAIL", "adError code is " + adError.getErrorCode());
                    try {
                        com.google.android.gms.ads.AdView googleAdsAdView = new com.google.android.gms.ads.AdView(MainActivity.this);
                        googleAdsAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
                        googleAdsAdView.setAdUnitId(AdIds.admobBannerId);


                        // Clearing the container removes the failed banner first so the two ad
                        // views never sit side by side; padding is zeroed for the larger AdMob
                        // size.
                        adContainer.removeAllViews();
                        adContainer.setPadding(0, 0, 0, 0);
                        adContainer.addView(googleAdsAdView);

                        Bundle extras = new Bundle();


                        // The extras bundle is empty, so the request carries only the AdMob
                        // adapter registration with no extra options.
                        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        googleAdsAdView.loadAd(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
            Log.e("DETAIL", "updateAds error", e);
        }


    }

    /**
     * Same fallback flow as loadBannerAd, placed in the player panel's player_banner_container and
     * using different ad unit ids.
     */
    public void loadPlayerBannerAd() {
        AdView adView = new AdView(this, AdIds.facebookPlacementId, AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = findViewById(R.id.player_banner_container);
        try {
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("DETAIL", "adError code is " + adError.getErrorCode());
                    try {
                        com.google.android.gms.ads.AdView googleAdsAdView = new com.google.android.gms.ads.AdView(MainActivity.this);
                        googleAdsAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
                        googleAdsAdView.setAdUnitId(AdIds.admobInterstitialId);


                        adContainer.removeAllViews();
                        adContainer.setPadding(0, 0, 0, 0);
                        adContainer.addView(googleAdsAdView);

                        Bundle extras = new Bundle();


                        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        googleAdsAdView.loadAd(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
            Log.e("DETAIL", "updateAds error", e);
        }
    }

    /**
     * Loading is asynchronous; showInterstitialAd checks isLoaded before showing, so calling it
     * early only logs a message.
     */
    public void loadInterstitialAd() {
        // Create an interstitial ad
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AdIds.admobNativeId);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Shows the interstitial if it has loaded.
     */
    public void showInterstitialAd() {
        // Show the ad if it's ready
        if (interstitialAd != null) {
            // The ad is shown only when it has loaded and Settings.interstitialAdEnabled is set.
            // interstitialAd stays null unless loadInterstitialAd ran.
            if (interstitialAd.isLoaded() && Settings.interstitialAdEnabled) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }
}
