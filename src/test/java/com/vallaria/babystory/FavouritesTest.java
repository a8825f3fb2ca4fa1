/*
 * Checks favourites end to end: storing and removing Audio rows through the app's own DAO session,
 * listing them on the drawer's favourites page and in FavorAudioActivity with the empty layout as
 * fallback, and toggling a favourite, setting a sleep timer and pausing from the player. Tests
 * insert their rows straight through the DAO, so each screen shows only what the DAO holds.
 */
package com.vallaria.babystory;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.vallaria.babystory.greendao.AudioDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    private AudioDao dao;

    @Before
    public void openDao() {
        dao = App.getDaoSession().getAudioDao();
    }

    private void storeTwo() {
        dao.insert(audio(7, "Stored One"));
        dao.insert(audio(8, "Stored Two"));
    }

    private static FavorAudioActivity startFavourites() {
        FavorAudioActivity favourites = Robolectric.buildActivity(FavorAudioActivity.class).setup().get();
        idleFor(10);
        return favourites;
    }

    @Test
    public void favouriteRoundTripThroughTheAppsDaoSession() {
        dao.insert(audio(42, "Kept"));
        // contains matches by id through Audio.equals, so a differently titled copy of id 42 is
        // found.
        assertTrue(dao.loadAll().contains(audio(42, "Fetched again")));
        // The stored row keeps the inserted fields; only the id takes part in equality.
        assertEquals("About Kept", dao.loadAll().get(0).getIntroduction());

        // delete finds the row by key, so the copy's other fields do not matter.
        dao.delete(audio(42, "Fetched again"));
        assertTrue(dao.loadAll().isEmpty());
    }

    @Test
    public void drawerFavouritesShowTheStoredAudiosOrTheEmptyLayout() throws Exception {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        View empty = main.findViewById(R.id.mEmptyLayout);

        nav.getMenu().performIdentifierAction(R.id.nav_favor, 0);
        idleFor(10);
        // With nothing stored the favourites page shows the empty layout, and going back hides it
        // again.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.favor_page), text(main.getWindow().getDecorView(), R.id.toolbar_title));
        main.onBackPressed();
        assertEquals(View.GONE, empty.getVisibility());

        storeTwo();
        nav.getMenu().performIdentifierAction(R.id.nav_favor, 0);
        idleFor(10);
        // The expected order follows the inserted ids 7 and 8.
        assertEquals(Arrays.asList("Stored One", "Stored Two"), rowTexts(main, R.id.message_txt));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void favouritesScreenListsTheStoredAudios() {
        storeTwo();
        FavorAudioActivity favourites = startFavourites();

        assertEquals(Arrays.asList("Stored One", "Stored Two"), rowTexts(favourites, R.id.message_txt));
        assertEquals(View.GONE, favourites.findViewById(R.id.mEmptyLayout).getVisibility());
    }

    @Test
    public void favouritesScreenShowsTheEmptyLayoutWithNoFavourites() {
        FavorAudioActivity favourites = startFavourites();

        assertEquals(View.VISIBLE, favourites.findViewById(R.id.mEmptyLayout).getVisibility());
        assertEquals(0, list(favourites).getChildCount());
    }

    @Test
    public void favouriteOpensThePlayerWithItsFavouriteToggleAndTimer() {
        storeTwo();
        FavorAudioActivity favourites = startFavourites();
        clickRow(favourites, 1);
        // Under Robolectric the tap only records the intent, so the player is started by hand
        // below from that intent.
        Intent started = shadowOf(favourites).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The chosen audio is also set in the static currentAudio before the player starts.
        assertEquals("Stored Two", VideoPlayerActivity.currentAudio.getTitle());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        // 300 ms lets the 200 ms preparation finish so playback has begun.
        idleFor(300);
        assertTrue(player.isPlaying());
        assertEquals("Stored Two", text(player.getWindow().getDecorView(), R.id.channeltitle));

        View favor = controller(player).getFavorButton();
        // The audio is already stored, so the first tap removes it and the second stores it again.
        favor.performClick();
        assertFalse(dao.loadAll().contains(VideoPlayerActivity.currentAudio));
        favor.performClick();
        assertTrue(dao.loadAll().contains(VideoPlayerActivity.currentAudio));

        player.findViewById(R.id.iv_timer).performClick();
        idleFor(10);
        // Picks the first timer choice; one second later the label must read between 09:50 and
        // 09:59, which fits a ten-minute choice.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleFor(1000);
        TextView timer = player.findViewById(R.id.tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString().matches("09:5\\d"));

        controller(player).findViewById(R.id.pause).performClick();
        // Ten minutes of looper time runs the timer out; a player paused beforehand must still not
        // be playing afterwards.
        idleFor(600000);
        assertFalse(player.isPlaying());
    }
}
