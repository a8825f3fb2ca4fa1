/*
 * Gives the app's Robolectric tests a common starting state and helpers that drive the UI. Before
 * each test it makes sure the backend process runs, registers the media timings, clears the
 * remote-config source and the feature flags, nulls the media players and playback statics and
 * sets the promotion counter, so no state leaks from an earlier test. The helpers tap rows,
 * advance the paused main looper by fixed amounts so posted work and MediaPlayer preparation run,
 * and read texts back from list rows.
 */
package com.vallaria.babystory;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.vallaria.babystory.entity.Audio;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test from the app's first-run state with the backend stand-in running. The app keeps
 * state in statics, which outlive Robolectric's per-test application, so they are reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startHost() throws Exception {
        Host.startBackend();
        Host.registerMedia();
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY);
        Settings.mainAdEnabled = false;
        Settings.playerAdEnabled = false;
        Settings.forceUpdateEnabled = false;
        Settings.promoteEnabled = false;
        Settings.interstitialAdEnabled = false;
        Settings.promoteMessage = "";
        Settings.promoteUrl = "";
        Settings.forceUpdateUrl = "";
        // Reopens ButterKnife's shared click gate in case its re-enabling post never ran in an
        // earlier test; while the gate is closed every further tap is dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(MainActivity.class, "mediaPlayer", null);
        ReflectionHelpers.setStaticField(VideoPlayerActivity.class, "mediaPlayer", null);
        MainActivity.currentAudio = null;
        MainActivity.previousAudio = null;
        MainActivity.playlistIndex = -1;
        MainActivity.timerActive = false;
        VideoPlayerActivity.timerActive = false;
        PrefStore.getInstance().putInt("PROMOTE_TIMES", 10);
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every message that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void accept(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The channel list arrives from the backend in real time, so this polls the looper instead
        // of advancing its clock.
        Host.waitUntil(() -> list(main).getChildCount() > 0);
        return main;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Taps row i of the activity's list, then lets the tap's work run. */
    static void clickRow(Activity activity, int i) {
        list(activity).getChildAt(i).performClick();
        idleFor(10);
    }

    /** Taps the channel card in row i and waits for that channel's audios. */
    static void openChannel(MainActivity main, int i) throws InterruptedException {
        clickRow(main, i);
        Host.waitUntil(() -> list(main).getAdapter() instanceof AudioListAdapter && list(main).getChildCount() > 0);
    }

    /** Taps the audio row i and lets the player prepare. */
    static void play(MainActivity main, int i) {
        clickRow(main, i);
        // 300 ms of looper time covers the 200 ms preparation set by Host.registerMedia.
        idleFor(300);
    }

    static List<String> rowTexts(Activity activity, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static VideoControllerView controller(Activity activity) {
        // Expects the controller as the container's only child, where setAnchorView adds it.
        return (VideoControllerView) ((ViewGroup) activity.findViewById(R.id.videoControllerContainer)).getChildAt(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Audio audio(long id, String title) {
        // Equal ids make equal audios, so audio(42, "A") equals audio(42, "B") in list lookups.
        return new Audio(id, 1, title, "About " + title, "http://localhost/i.png", "http://localhost/" + id + ".mp3");
    }
}
