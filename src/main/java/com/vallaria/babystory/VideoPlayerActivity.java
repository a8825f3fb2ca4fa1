/*
 * Plays the audio held in the static currentAudio and shows its title, introduction and round
 * image. A VideoControllerView drives playback through the MediaPlayerControl methods, which
 * forward to a static MediaPlayer shared by all instances. Unless the launch intent says it came
 * from the music box, onCreate releases any old player and prepares a new one; onPrepared then
 * starts it. A sleep timer chosen from a dialog counts down on screen and pauses playback when it
 * ends. A heart button adds or removes the audio from the local favourites table.
 */
package com.vallaria.babystory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallaria.babystory.entity.Audio;
import com.vallaria.babystory.util.ImageLoader;

import java.io.IOException;

public class VideoPlayerActivity extends Activity implements
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback,
		VideoControllerView.MediaPlayerControl {

	private static String logTag = "VideoPlayerActivity";

	/**
	 * Must be set before this activity starts, because onCreate reads it without a null check.
	 */
	public static Audio currentAudio;

	public static String extraFromMusicBox = "from_musicbox";
	/**
	 * True means the existing static player is reused instead of being recreated.
	 */
	boolean fromMusicBox = false;

	//mediaplayer is static instance shared across activity instances
	private static MediaPlayer mediaPlayer;
	private VideoControllerView controllerView;
	private String videoUrl;
	/**
	 * The timer and its flag are static so a countdown survives this activity being closed and
	 * reopened.
	 */
	public static CountDownTimer sleepTimer;
	public static boolean timerActive;

	@BindView(R.id.videoSurfaceContainer) LinearLayout videoSurfaceContainer;
	@BindView(R.id.videoControllerContainer) LinearLayout videoControllerContainer;
	@BindView(R.id.iv_audiobg) ImageView iv_audiobg;
	@BindView(R.id.progress) ProgressBar progressBar;
	@BindView(R.id.iv_timer) ImageView iv_timer;
	@BindView(R.id.tv_timer) TextView tv_timer;
	@BindView(R.id.channeltitle)
	TextView tv_channel_title;
	@BindView(R.id.audiotitle) TextView tv_audio_title;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);

		ButterKnife.bind(this);

		// With no extras the flag stays false and a new player is built.
		if (getIntent().getExtras() != null)
			fromMusicBox = getIntent().getExtras().getBoolean(extraFromMusicBox);

		String imageurl = currentAudio.getImageurl();
		videoUrl = currentAudio.getVideourl();

		tv_channel_title.setText(currentAudio.getTitle());
		tv_audio_title.setText(currentAudio.getIntroduction());
		ImageLoader.loadCircleImage(this, imageurl, iv_audiobg, R.mipmap.audio_default);

		controllerView = new VideoControllerView(this);

		// Shows the countdown label again when a timer started by an earlier instance is still
		// running.
		if (timerActive) {
			tv_timer.setVisibility(View.VISIBLE);
		}

		if (!fromMusicBox) {
			// Stops and frees the player left by an earlier instance, so two players never play at
			// once.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(this, Uri.parse(videoUrl));

				// Playback starts later in onPrepared, not here.
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.prepareAsync(); //prepare async to not block main thread

				controllerView.setAnchorView(videoControllerContainer);
				controllerView.show();
			} catch (IllegalArgumentException e) {
				Log.e(logTag, e.toString(), e);
			} catch (SecurityException e) {
				Log.e(logTag, e.toString(), e);
			} catch (IllegalStateException e) {
				Log.e(logTag, e.toString(), e);
			} catch (IOException e) {
				Log.e(logTag, e.toString(), e);
			}
		}
		//if(from musicbox)
		else {
			// The kept player is used as it is, so the controller is attached at once and the
			// spinner hidden without waiting for onPrepared.
			controllerView.setAnchorView(videoControllerContainer);
			controllerView.show();
			controllerView.setMediaPlayer(this);
			controllerView.show();
			progressBar.setVisibility(View.GONE);
		}

		// Membership is found with List.contains over every stored row, so it relies on Audio's
		// equals.
		if (!App.getDaoSession().getAudioDao().loadAll().contains(currentAudio)) {
			controllerView.getFavorButton().setImageResource(R.mipmap.ic_like_default);
		} else
			controllerView.getFavorButton().setImageResource(R.mipmap.ic_like);

		// Each tap flips the state: insert and show the liked icon, or delete and show the unliked
		// icon, with a matching snackbar.
		controllerView.setFavorListener(view -> {
			if (!App.getDaoSession().getAudioDao().loadAll().contains(currentAudio)) {
				App.getDaoSession().getAudioDao().insert(currentAudio);
				controllerView.getFavorButton().setImageResource(R.mipmap.have_liked);
				Snackbar.make(view, getText(R.string.favor_success), Snackbar.LENGTH_SHORT).show();
			} else {
				controllerView.getFavorButton().setImageResource(R.mipmap.not_like);
				App.getDaoSession().getAudioDao().delete(currentAudio);
				Snackbar.make(view, getText(R.string.cancel_favor_success), Snackbar.LENGTH_SHORT).show();
			}

		});
	}

	@OnClick(R.id.iv_timer)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_timer:
				String[] timer_items = getResources().getStringArray(R.array.timer_item);
				new AlertDialog.Builder(VideoPlayerActivity.this).
						setTitle(R.string.timer_info).
						setIcon(R.mipmap.ic_launcher).setItems(timer_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// Any other item sets a new countdown and replaces any running one.
						if (which == 6) { // OFF
							timerActive = false;
							tv_timer.setVisibility(View.GONE);
							// Cancel the timer if it's already running
							if (sleepTimer != null) {
								sleepTimer.cancel();
							}
						} else {
							timerActive = true;

							// Cancel the timer if it's already running
							if (sleepTimer != null) {
								sleepTimer.cancel();
							}
							// Each item adds ten minutes: item 2 gives (2 + 1) * 600000 =
							// 1,800,000 ms, or 30 minutes, ticking once a second.
							sleepTimer = new CountDownTimer((which + 1) * 600000L, 1000L) {
								@Override
								public void onTick(long millisUntilFinished) {
									updateTimerText(millisUntilFinished);
								}

								@Override
								public void onFinish() {
									timerActive = false;
									// Toggles only when playing, since toggling a paused player
									// would start it.
									if (mediaPlayer != null && mediaPlayer.isPlaying()) {
										togglePlayback();
									}
								}
							};
							sleepTimer.start();
							tv_timer.setVisibility(View.VISIBLE);
						}
						Toast.makeText(VideoPlayerActivity.this, getText(R.string.timer_toast), Toast.LENGTH_SHORT).show();
					}
				}).create().show();
				break;
			default:
				break;
		}
	}

	/**
	 * Formats as MM:SS with hours dropped: 1,799,000 ms gives 1799 s, so 29 minutes and 59
	 * seconds, shown "29:59".
	 */
	protected void updateTimerText(long millisUntilFinished) {
		final long totalSeconds = millisUntilFinished / 1000;
		final long min = totalSeconds / 60 % 60;
		final long seconds = totalSeconds % 60;
		String pad_min = min < 10 ? "0" + min : "" + min;
		String pad_seconds = seconds < 10 ? "0" + seconds : "" + seconds;
		tv_timer.setText(pad_min + ":" + pad_seconds);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Static so the timer callback can pause playback even after this activity instance is gone;
	 * it does nothing when no player exists.
	 */
	public static void togglePlayback() {
		if(mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
	}

	//MediaPlayer events
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!fromMusicBox) {
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepareAsync();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Only the player built in onCreate reports here; the controller is attached once the
		// media is ready.
		if (!fromMusicBox) {
			//set the media controller to the media source in buffer
			controllerView.setMediaPlayer(this);
			mediaPlayer.start();
			progressBar.setVisibility(View.GONE);

			controllerView.show();
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Log.e(logTag,"("+what+", "+extra+")");
		
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call its
		// completion listener.
		return false;
	}

	//MediaPlayerControl methods
	@Override
	public void start() {
		// These control methods assume the static player exists; each one forwards straight to it.
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int i) {
		mediaPlayer.seekTo(i);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// Buffer progress is not tracked, so the controller always sees 0.
		return 0;
	}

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
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch to the default handling.
		return false;
	}

	@Override
	public void onControllerShown() {

	}

	@Override
	public void toggleFullScreen() {

	}

	@Override
	public boolean isFullScreen() {
		return false;
	}
}
