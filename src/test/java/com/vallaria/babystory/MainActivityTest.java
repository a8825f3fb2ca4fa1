/*
 * Drives MainActivity through Robolectric to check the channel grid, a channel's audio list, the
 * sleep timer, the drawer actions, the back-button chain and the dialogs that Settings flags and
 * PrefStore values turn on. Each test starts the screen with helpers inherited from AppTestBase.
 * It then acts through clicks, menu actions or onBackPressed, and advances the main looper with
 * idleFor so that delayed work such as countdown ticks runs. Settings fields and PrefStore entries
 * are written before the activity is built or before back is pressed, because the checks expect
 * them to be read at those moments. Dialogs are found as the latest one Robolectric's shadows
 * recorded.
 */
package com.vallaria.babystory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void gridShowsTheBackendsCategoryOneChannels() throws Exception {
        MainActivity main = startMain();

        // List equality makes both the row order and the row count part of the check.
        assertEquals(Arrays.asList("Bedtime Stories", "Fairy Tales", "Animal Friends"), rowTexts(main, R.id.message_txt));
        assertTrue(list(main).getChildAt(0).findViewById(R.id.iv_list_icon) instanceof RoundImageView);
        // A hidden spinner shows that the load has finished, not just started.
        assertEquals(View.GONE, main.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void unreachableServerShowsServerError() throws Exception {
        // The backend is stopped before the activity is built so that its first load fails.
        Host.stopBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The failure is reported later, so the server_error toast is polled for instead of
        // checked once, and the grid must then still be empty.
        Host.waitUntil(() -> ShadowToast.showedToast(main.getString(R.string.server_error)));
        assertEquals(0, list(main).getChildCount());
    }

    @Test
    public void channelCardListsOnlyThatChannelsAudios() throws Exception {
        MainActivity main = startMain();
        // Index 1 opens the second channel. Every row's channel_txt must show that channel's
        // label, so an audio from another channel would break the list equality.
        openChannel(main, 1);

        assertEquals(Arrays.asList("The Brave Little Tailor", "The Golden Goose", "The Frog Prince"),
                rowTexts(main, R.id.message_txt));
        assertEquals(Arrays.asList("Fairy Tale", "Fairy Tale", "Fairy Tale"), rowTexts(main, R.id.channel_txt));
    }

    @Test
    public void timerShowsTheCountdownAndOffHidesIt() throws Exception {
        MainActivity main = startMain();
        TextView timer = main.findViewById(R.id.tv_timer);

        main.findViewById(R.id.iv_timer).performClick();
        // The timer dialog offers seven choices. Item 1 gives a countdown that reads 19:59 one
        // idle second later, which is twenty minutes less one tick.
        assertEquals(7, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleFor(1000);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("19:59", timer.getText().toString());

        main.findViewById(R.id.iv_timer).performClick();
        // Item 6, the last of the seven, turns the timer off. Two seconds later the view is hidden
        // and its text still reads 19:59 rather than 19:57, so the countdown stopped updating when
        // it was cancelled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        idleFor(2000);
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals("19:59", timer.getText().toString());
    }

    @Test
    public void aSecondTimerChoiceReplacesTheFirstAndItsEndLeavesPausedAudioPaused() throws Exception {
        MainActivity main = startMain();
        openChannel(main, 0);
        play(main, 0);
        // The audio is paused from the footer before the timer is set, so the final check is about
        // whether the timer's end restarts playback.
        main.findViewById(R.id.playing_container).findViewById(R.id.pause).performClick();
        idleFor(10);

        main.findViewById(R.id.iv_timer).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleFor(10);
        main.findViewById(R.id.iv_timer).performClick();
        // The toasts below follow the second choice's twenty minutes: timer_toast must be the
        // latest toast just after ten minutes and timer_finish just after twenty. Any toast that
        // the replaced countdown still posted in between could change the latest toast seen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleFor(601000);
        assertEquals(main.getString(R.string.timer_toast), ShadowToast.getTextOfLatestToast());
        idleFor(600000);
        assertEquals(main.getString(R.string.timer_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isPlaying());
    }

    @Test
    public void drawerShareAndRateStartTheirIntents() throws Exception {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);

        // performIdentifierAction fires the drawer item the way a tap would. Share goes out as a
        // chooser that wraps a send intent, whose text is share_content, a newline and the app's
        // store page link.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_content)
                        + "\nhttps://play.google.com/store/apps/details?id=com.vallaria.babystory",
                send.getStringExtra(Intent.EXTRA_TEXT));

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        // Rate opens the market-scheme page for the package and pins the intent to the store app's
        // package, so only that app can handle it.
        assertEquals("market://details?id=com.vallaria.babystory", rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());
    }

    @Test
    public void backClosesDrawerThenPlayerThenListThenExitsReleasingThePlayer() throws Exception {
        MainActivity main = startMain();
        openChannel(main, 0);
        play(main, 0);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View player = main.findViewById(R.id.player_view);

        // With animate set to false the drawer opens at once, so only the close needs stepping.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Robolectric draws no frames, so the drawer's closing animation is stepped here.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            idleFor(16);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, and the player stays open.
        assertEquals(View.VISIBLE, player.getVisibility());

        main.onBackPressed();
        assertEquals(View.GONE, player.getVisibility());
        // Each further press steps out one level: closing the player leaves the channel's
        // AudioListAdapter, the next press shows the grid's ChannelListAdapter, and the last one
        // brings up the exit dialog.
        assertTrue(list(main).getAdapter() instanceof AudioListAdapter);

        main.onBackPressed();
        assertTrue(list(main).getAdapter() instanceof ChannelListAdapter);

        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.back_content), shadowOf(exit).getMessage());
        // The static field is read before exiting so that the END check looks at the instance that
        // was playing. END is the state MediaPlayer enters after release().
        MediaPlayer mediaPlayer = ReflectionHelpers.getStaticField(MainActivity.class, "mediaPlayer");
        accept(exit);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertTrue(main.isFinishing());
    }

    @Test
    public void forceUpdateDialogOpensTheLink() {
        // The flags are set before the build because the update dialog is expected as soon as
        // setup() returns.
        Settings.forceUpdateEnabled = true;
        Settings.forceUpdateUrl = "market://details?id=com.vallaria.babystory.v2";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.update_content), shadowOf(update).getMessage());
        accept(update);

        // Accepting opens forceUpdateUrl and finishes the activity.
        assertEquals(Settings.forceUpdateUrl, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void promotionDialogShowsOnBackToTheGridUntilAccepted() throws Exception {
        Settings.promoteEnabled = true;
        Settings.promoteUrl = "market://details?id=com.vallaria.promo";
        Settings.promoteMessage = "Try our new app";
        PrefStore.getInstance().putString("PROMOTED_URL", "");
        MainActivity main = startMain();
        // No promotion dialog appears at start, because it is tied to going back from a channel to
        // the grid.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        openChannel(main, 0);
        main.onBackPressed();
        AlertDialog promotion = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try our new app", shadowOf(promotion).getMessage());
        accept(promotion);
        assertEquals(Settings.promoteUrl, shadowOf(main).getNextStartedActivity().getDataString());

        openChannel(main, 0);
        main.onBackPressed();
        // After acceptance, a second return to the grid shows no new dialog: the latest one
        // recorded is still the accepted instance.
        assertSame(promotion, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sisterAppPromptShowsOnTheFirstStartsOnly() throws Exception {
        // With PROMOTE_TIMES stored as 0 the start shows the sister-app prompt. With 9 stored, a
        // second start shows no dialog.
        PrefStore.getInstance().putInt("PROMOTE_TIMES", 0);
        MainActivity main = startMain();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.recommend_babysong), shadowOf(prompt).getTitle());
        accept(prompt);
        assertEquals("market://details?id=com.vallaria.babysong", shadowOf(main).getNextStartedActivity().getDataString());

        PrefStore.getInstance().putInt("PROMOTE_TIMES", 9);
        startMain();
        // ShadowDialog covers dialogs of any class, so this also rules out a different kind of
        // dialog appearing in the prompt's place.
        Dialog last = ShadowDialog.getLatestDialog();
        assertSame(prompt, last);
    }

    @Test
    public void mainBannerFallsBackToAdMobOnlyWhenItsFlagIsOn() throws Exception {
        // With mainAdEnabled on, the main banner_container must hold exactly one child, an AdMob
        // AdView, while the player's banner container stays empty.
        Settings.mainAdEnabled = true;
        MainActivity main = startMain();

        ViewGroup banner = main.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.player_banner_container)).getChildCount());
    }
}
