/*
 * Plays audios of the first channel in MainActivity and checks the player screen, the playing
 * footer, the controller buttons, what happens on completion in each play mode, and the favourite
 * toggle stored through greenDAO's AudioDao. The player shared by all screens is MainActivity's
 * static mediaPlayer field. It is read by reflection, and its Robolectric shadow is used to inject
 * errors and read states. Time moves only through idleFor on the main looper, and the timings rely
 * on each audio of channel 0 being one minute long, as the 01:00 duration text shows. From the
 * assertions, channel 0's rows are The Sleepy Moon, Counting Stars and The Quiet Forest, in that
 * order.
 */
package com.vallaria.babystory;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.vallaria.babystory.greendao.AudioDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {

    /**
     * Returns the resource id that the ImageView's drawable was created from, using Robolectric's
     * drawable shadow, so icons can be compared with R.mipmap ids. The view must already have a
     * drawable.
     */
    private static int imageOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Starts the main screen, opens channel 0 and plays the given row of it: 0 is The Sleepy Moon
     * and 1 is Counting Stars.
     */
    private static MainActivity playFirstChannel(int row) throws Exception {
        MainActivity main = startMain();
        openChannel(main, 0);
        play(main, row);
        return main;
    }

    @Test
    public void tappingAnAudioOpensThePlayerAndPlaysIt() throws Exception {
        MainActivity main = playFirstChannel(1);

        assertTrue(main.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.player_view).getVisibility());
        assertEquals("Counting Stars", text(main.getWindow().getDecorView(), R.id.player_audiotitle));
        View footer = main.findViewById(R.id.playing_container);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("Counting Stars", text(footer, R.id.audiotitle));
        assertEquals("Bedtime", text(footer, R.id.channeltitle));
        // Only the playing row shows the equalizer icon: it is hidden on row 0 and shown on row 1.
        assertEquals(View.GONE, list(main).getChildAt(0).findViewById(R.id.iv_play_eq).getVisibility());
        assertEquals(View.VISIBLE, list(main).getChildAt(1).findViewById(R.id.iv_play_eq).getVisibility());
    }

    @Test
    public void anErrorWhileBufferingHidesTheSpinnerAndResetsThePlayer() throws Exception {
        MainActivity main = startMain();
        openChannel(main, 0);
        // The error is injected right after the click, while the audio is still being prepared.
        // The player must then hide the spinner and end in IDLE, the state MediaPlayer enters
        // after reset().
        clickRow(main, 0);
        MediaPlayer player = ReflectionHelpers.getStaticField(MainActivity.class, "mediaPlayer");

        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }

    @Test
    public void aRecreatedScreenGetsThePlayersCallbacks() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the screen and builds a new one, and get() then returns the new
        // instance. The static player outlives the old screen, so its callbacks must reach the new
        // one.
        screen.recreate();
        MainActivity main = screen.get();
        // The new instance loads its grid again, so the test waits for rows before opening a
        // channel.
        Host.waitUntil(() -> list(main).getChildCount() > 0);
        openChannel(main, 0);
        play(main, 0);

        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        // The hidden spinner and the 01:00 duration show that the prepare callbacks reached the
        // recreated screen's views.
        assertEquals("01:00", text(controller(main), R.id.time));
    }

    @Test
    public void controllerAndFooterButtonsDrivePlayback() throws Exception {
        MainActivity main = playFirstChannel(0);
        VideoControllerView controller = controller(main);
        View footer = main.findViewById(R.id.playing_container);

        // Five seconds of idling shows 00:05 elapsed out of the 01:00 total.
        idleFor(5000);
        assertEquals("00:05", text(controller, R.id.time_current));
        assertEquals("01:00", text(controller, R.id.time));
        int position = main.getCurrentPosition();
        // ffwd jumps 10 s ahead and rew jumps 10 s back, so the position returns to its value
        // before the jump. idleFor(0) lets tasks queued by the click run before the position is
        // read.
        controller.findViewById(R.id.ffwd).performClick();
        idleFor(0);
        assertEquals(position + 10000, main.getCurrentPosition());
        controller.findViewById(R.id.rew).performClick();
        idleFor(0);
        assertEquals(position, main.getCurrentPosition());

        // Pause switches both the controller's and the footer's buttons to the start icon, so the
        // two stay in step. The footer's button then resumes playback, and the controller's button
        // shows pause again.
        controller.findViewById(R.id.pause).performClick();
        assertFalse(main.isPlaying());
        assertEquals(R.mipmap.start, imageOf(controller, R.id.pause));
        assertEquals(R.mipmap.start, imageOf(footer, R.id.pause));

        footer.findViewById(R.id.pause).performClick();
        assertTrue(main.isPlaying());
        assertEquals(R.mipmap.pause, imageOf(controller, R.id.pause));
    }

    @Test
    public void nextAndPreviousStepThroughTheListUpToItsEnds() throws Exception {
        MainActivity main = playFirstChannel(0);
        VideoControllerView controller = controller(main);
        View footer = main.findViewById(R.id.playing_container);

        // At row 0, prev only shows the already_first toast. Two nexts reach row 2, The Quiet
        // Forest, which is the last row: there next shows already_last and prev goes back to row
        // 1.
        controller.findViewById(R.id.prev).performClick();
        assertEquals(main.getString(R.string.already_first), ShadowToast.getTextOfLatestToast());
        controller.findViewById(R.id.next).performClick();
        controller.findViewById(R.id.next).performClick();
        idleFor(300);
        assertEquals("The Quiet Forest", text(footer, R.id.audiotitle));
        assertTrue(main.isPlaying());
        controller.findViewById(R.id.next).performClick();
        assertEquals(main.getString(R.string.already_last), ShadowToast.getTextOfLatestToast());
        controller.findViewById(R.id.prev).performClick();
        assertEquals("Counting Stars", text(footer, R.id.audiotitle));
    }

    @Test
    public void completionFollowsThePlayMode() throws Exception {
        MainActivity main = playFirstChannel(0);
        VideoControllerView controller = controller(main);
        View footer = main.findViewById(R.id.playing_container);

        // 60.3 s covers one whole audio plus a margin, so the default order mode has moved from
        // The Sleepy Moon to the next row, Counting Stars, and keeps playing.
        idleFor(60300);
        assertEquals("Counting Stars", text(footer, R.id.audiotitle));
        assertTrue(main.isPlaying());

        // One click switches to loop mode: after another minute the same audio has restarted, with
        // its position back under one second.
        controller.findViewById(R.id.play_model).performClick();
        assertEquals(R.mipmap.mode_loop, imageOf(controller, R.id.play_model));
        idleFor(60000);
        assertEquals("Counting Stars", text(footer, R.id.audiotitle));
        assertTrue(main.isPlaying());
        assertTrue(main.getCurrentPosition() < 1000);

        // A second click switches to random mode, and the next completion must then pick an audio
        // other than the one that ended.
        controller.findViewById(R.id.play_model).performClick();
        assertEquals(R.mipmap.mode_random, imageOf(controller, R.id.play_model));
        idleFor(60300);
        assertNotEquals("Counting Stars", text(footer, R.id.audiotitle));
        assertTrue(main.isPlaying());
    }

    @Test
    public void orderModeWrapsFromTheLastAudioAndGoesOn() throws Exception {
        MainActivity main = playFirstChannel(0);
        VideoControllerView controller = controller(main);
        View footer = main.findViewById(R.id.playing_container);
        // Two nexts reach the last row. On completion, order mode wraps to row 0, and on the
        // following completion it moves on to row 1.
        controller.findViewById(R.id.next).performClick();
        controller.findViewById(R.id.next).performClick();

        idleFor(60300);
        assertEquals("The Sleepy Moon", text(footer, R.id.audiotitle));
        idleFor(60300);
        assertEquals("Counting Stars", text(footer, R.id.audiotitle));
    }

    @Test
    public void favouriteButtonTogglesTheAudioInTheDatabase() throws Exception {
        MainActivity main = playFirstChannel(0);
        View favor = controller(main).getFavorButton();
        AudioDao dao = App.getDaoSession().getAudioDao();
        assertEquals(R.mipmap.not_like, imageOf(controller(main), R.id.favor));

        // Each tap toggles. The first stores the playing audio, The Sleepy Moon, as the only
        // AudioDao row and shows have_liked. The second deletes it and shows not_like again.
        favor.performClick();
        assertEquals(1, dao.loadAll().size());
        assertEquals("The Sleepy Moon", dao.loadAll().get(0).getTitle());
        assertEquals(R.mipmap.have_liked, imageOf(controller(main), R.id.favor));

        favor.performClick();
        assertTrue(dao.loadAll().isEmpty());
        assertEquals(R.mipmap.not_like, imageOf(controller(main), R.id.favor));
    }

    @Test
    public void audioStoredInAnEarlierRunShowsAsLikedAndOneTapDeletesIt() throws Exception {
        AudioDao dao = App.getDaoSession().getAudioDao();
        // A row inserted before the screen starts, as if saved in an earlier run, must be matched
        // to the audio being played. The icon therefore starts as have_liked, and one tap removes
        // the row.
        dao.insert(audio(101, "The Sleepy Moon"));
        MainActivity main = playFirstChannel(0);

        assertEquals(R.mipmap.have_liked, imageOf(controller(main), R.id.favor));
        controller(main).getFavorButton().performClick();
        assertTrue(dao.loadAll().isEmpty());
    }
}
