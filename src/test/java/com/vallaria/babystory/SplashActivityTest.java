/*
 * Builds SplashActivity and checks its timed hand-off to MainActivity and how it copies Firebase
 * Remote Config values into the static Settings fields. The published values are written as a
 * properties file in a JUnit temporary folder, and the remoteconfig.source system property is
 * pointed at that file. startSplash builds a splash and idles 10 ms, so that work posted during
 * the start runs before Settings are read.
 */
package com.vallaria.babystory;

import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(10);
    }

    @Test
    public void splashOpensMainAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started at 1.9 s. Another 100 ms reaches the two-second mark, when
        // MainActivity is started and the splash finishes.
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void publishedFlagsReachSettingsOnTheStartAfterTheyAreActivated() throws IOException {
        File source = folder.newFile("remote.properties");
        try (Writer out = new FileWriter(source)) {
            // The keys are written in the spellings that the checked Settings expect to come from,
            // RMTCONFI_FORCE_UPDATE_URL included.
            out.write("RMTCONFIG_FORCE_UPDATE_V1=true\nRMTCONFI_FORCE_UPDATE_URL=market://details?id=new\n"
                    + "PROMOTE_ENABLE=true\nPROMOTE_URL=market://details?id=promo\nPROMOTE_STRING=Try it\n"
                    + "ad_main_enable=false\nad_player_enable=true\nad_chabo_enable=true\n");
        }
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.getPath());

        // The first start only fetches, and Settings still hold the old value because the getters
        // read only activated values. The second start activates what the first one fetched and
        // copies it in.
        startSplash();
        assertFalse(Settings.forceUpdateEnabled);
        startSplash();

        assertTrue(Settings.forceUpdateEnabled);
        assertEquals("market://details?id=new", Settings.forceUpdateUrl);
        assertTrue(Settings.promoteEnabled);
        assertEquals("market://details?id=promo", Settings.promoteUrl);
        assertEquals("Try it", Settings.promoteMessage);
        assertFalse(Settings.mainAdEnabled);
        assertTrue(Settings.playerAdEnabled);
        assertTrue(Settings.interstitialAdEnabled);
    }

    @Test
    public void failedFetchKeepsTheSettings() {
        // The source points at a file that doesn't exist, so the fetch's task fails and the preset
        // Settings values must stay as they were.
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, new File(folder.getRoot(), "missing").getPath());
        Settings.forceUpdateEnabled = true;
        Settings.forceUpdateUrl = "kept";
        Settings.mainAdEnabled = true;

        startSplash();

        assertTrue(Settings.forceUpdateEnabled);
        assertEquals("kept", Settings.forceUpdateUrl);
        assertTrue(Settings.mainAdEnabled);
    }
}
