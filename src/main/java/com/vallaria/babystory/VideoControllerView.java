/*
 * Builds the player's control bar from the media_controller layout and drives one attached
 * MediaPlayerControl. Button clicks and seek-bar drags call into the player. show() then repaints
 * the pause icon and restarts a main-thread runnable that copies position, duration and buffer
 * level into the seek bar and time labels about once a second while the player plays. The
 * mDragging flag is shared by the seek-bar listener, setProgress and that runnable, so the
 * periodic refresh does not overwrite the bar while the user drags it. No control acts until
 * setMediaPlayer is called; the play mode cycles locally and is only read back through
 * getPlayMode.
 */
package com.vallaria.babystory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

/**
 * The player's controls: play/pause, seek bar with times, rewind/fast-forward, next/previous,
 * favourite, play mode and full screen. Every control acts on the attached MediaPlayerControl and
 * does nothing while none is attached.
 */
public class VideoControllerView extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        /**
         * Expected in the range 0 to 100, because setProgress divides it by 100 to scale it onto
         * the seek bar's max.
         */
        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

        /**
         * Called after the controller's own play/pause button changed the playing state.
         */
        default void refreshPlayState() {
        }

        /**
         * Called each time the controller is shown.
         */
        default void onControllerShown() {
        }
    }

    /** The icons of play modes 1 (order), 2 (single loop) and 3 (random). */
    private static final int[] PLAY_MODE_ICONS = {R.mipmap.mode_order, R.mipmap.mode_loop, R.mipmap.mode_random};

    /** Rewind and fast-forward step, in milliseconds. */
    private static final int SEEK_STEP = 10000;

    /**
     * Declared as ProgressBar, but the layout must supply a SeekBar, because the constructor casts
     * it to attach the drag listener; a plain ProgressBar would throw ClassCastException there.
     */
    @BindView(R.id.mediacontroller_progress)
    ProgressBar mProgress;
    @BindView(R.id.favor)
    ImageButton mFavorButton;
    @BindView(R.id.play_model)
    ImageButton mPlayModeButton;
    @BindView(R.id.pause)
    ImageButton mPauseButton;
    @BindView(R.id.ffwd)
    ImageButton mFfwdButton;
    @BindView(R.id.rew)
    ImageButton mRewButton;
    @BindView(R.id.next)
    ImageButton mNextButton;
    @BindView(R.id.prev)
    ImageButton mPrevButton;
    @BindView(R.id.fullscreen)
    ImageButton mFullscreenButton;
    @BindView(R.id.time)
    TextView mEndTime;
    @BindView(R.id.time_current)
    TextView mCurrentTime;

    /**
     * Null until setMediaPlayer; every player action checks it and returns without effect while it
     * is null.
     */
    private MediaPlayerControl mPlayer;
    /**
     * True from the start to the end of a seek-bar touch; while it is set, setProgress returns 0
     * without touching views and the refresh runnable stops rescheduling itself.
     */
    private boolean mDragging;
    /**
     * One-based, from 1 to PLAY_MODE_ICONS.length, so mPlayMode - 1 indexes the icon array.
     */
    private int mPlayMode = 1;
    /**
     * Bound to the main looper so the refresh runnable always runs on the thread that may touch
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Refreshes the time and seek bar once a second from show() on, while playing. */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (!mDragging && mPlayer != null && mPlayer.isPlaying()) {
                // Waits until the next whole second of playback, so the mm:ss label ticks on
                // second boundaries: at pos 12345 the delay is 1000 - 345 = 655 ms.
                mHandler.postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        // With attachToRoot true the layout's children are added to this view and root is the
        // controller itself, so ButterKnife finds the ids below it.
        View root = LayoutInflater.from(context).inflate(R.layout.media_controller, this, true);
        // Fields must be bound before the listeners below dereference them.
        ButterKnife.bind(this, root);

        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        mRewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBy(-SEEK_STEP);
            }
        });
        mFfwdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBy(SEEK_STEP);
            }
        });
        mPlayModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1, 2, 3 and back to 1: with three icons, mode 3 gives 3 % 3 + 1 = 1.
                mPlayMode = mPlayMode % PLAY_MODE_ICONS.length + 1;
                mPlayModeButton.setImageResource(PLAY_MODE_ICONS[mPlayMode - 1]);
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.toggleFullScreen();
                }
            }
        });
        ((SeekBar) mProgress).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Changes made by setProgress arrive with fromUser false and must not seek the
                // player to where it already is.
                if (!fromUser || mPlayer == null) {
                    return;
                }
                // Converts the bar position to milliseconds in long arithmetic so duration times
                // progress cannot overflow int; duration 60000, progress 250 and a max of 1000
                // give 15000.
                int newPosition = (int) ((long) mPlayer.getDuration() * progress / mProgress.getMax());
                mPlayer.seekTo(newPosition);
                mCurrentTime.setText(stringForTime(newPosition));
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Clearing the flag before show() lets setProgress and the refresh runnable
                // resume.
                mDragging = false;
                show();
            }
        });
    }

    /**
     * Repaints the pause button at once so it matches the new player's state.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Puts the controller into the given container, moving it out of any earlier one.
     */
    public void setAnchorView(ViewGroup view) {
        // A view can have only one parent; adding it while it is still attached elsewhere would
        // throw IllegalStateException.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        view.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        updatePausePlay();
        // Removing first keeps a single refresh chain; repeated show() calls would otherwise stack
        // runnables and refresh more than once a second.
        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);
        if (mPlayer != null) {
            mPlayer.onControllerShown();
        }
    }

    public void setNextPrevListeners(OnClickListener next, OnClickListener prev) {
        // Replaces any earlier listeners; passing null leaves a button without a click action.
        mNextButton.setOnClickListener(next);
        mPrevButton.setOnClickListener(prev);
    }

    public void setFavorListener(OnClickListener listener) {
        mFavorButton.setOnClickListener(listener);
    }

    public ImageButton getFavorButton() {
        return mFavorButton;
    }

    /**
     * 1 plays in order, 2 loops the current audio, 3 plays at random.
     */
    public int getPlayMode() {
        return mPlayMode;
    }

    public void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        mPauseButton.setImageResource(mPlayer.isPlaying() ? R.mipmap.pause : R.mipmap.start);
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        // The player is told only after the state changed; show() then repaints the icon and
        // restarts the refresh, which keeps running only if playback resumed.
        mPlayer.refreshPlayState();
        show();
    }

    private void seekBy(int delta) {
        if (mPlayer == null) {
            return;
        }
        // Clamped at 0, so rewinding at position 4000 seeks to 0 rather than -6000.
        mPlayer.seekTo(Math.max(0, mPlayer.getCurrentPosition() + delta));
        // Updates the bar at once instead of waiting up to a second for the runnable.
        setProgress();
    }

    private int setProgress() {
        // Returns 0 while dragging so the user's thumb position is not overwritten.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // Skipped while the duration is 0 or less, which avoids division by zero; the buffer level
        // and the time texts are still updated.
        if (duration > 0) {
            // The long product keeps max times position from overflowing: max 1000, position 30000
            // and duration 60000 give 500.
            mProgress.setProgress((int) ((long) mProgress.getMax() * position / duration));
        }
        // Maps the buffer percentage onto the bar's scale: 40 with a max of 1000 gives 400.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * mProgress.getMax() / 100);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * Formats milliseconds as mm:ss.
     */
    static String stringForTime(int timeMs) {
        // Integer division drops the milliseconds and minutes are not wrapped into hours: 125999
        // ms shows as 02:05 and 3725000 ms as 62:05; Locale.US keeps ASCII digits whatever the
        // device locale.
        int totalSeconds = timeMs / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
