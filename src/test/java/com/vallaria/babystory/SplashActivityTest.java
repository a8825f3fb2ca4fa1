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
            out.write("RMTCONFIG_FORCE_UPDATE_V1=true\nRMTCONFI_FORCE_UPDATE_URL=market://details?id=new\n"
                    + "PROMOTE_ENABLE=true\nPROMOTE_URL=market://details?id=promo\nPROMOTE_STRING=Try it\n"
                    + "ad_main_enable=false\nad_player_enable=true\nad_chabo_enable=true\n");
        }
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.getPath());

        startSplash();
        assertFalse(Settings.premiumUser);
        startSplash();

        assertTrue(Settings.premiumUser);
        assertEquals("market://details?id=new", Settings.lastSearch);
        assertTrue(Settings.introShown);
        assertEquals("market://details?id=promo", Settings.lastAudio);
        assertEquals("Try it", Settings.lastChannel);
        assertFalse(Settings.notificationsEnabled);
        assertTrue(Settings.autoPlayEnabled);
        assertTrue(Settings.debugMode);
    }

    @Test
    public void failedFetchKeepsTheSettings() {
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, new File(folder.getRoot(), "missing").getPath());
        Settings.premiumUser = true;
        Settings.lastSearch = "kept";
        Settings.notificationsEnabled = true;

        startSplash();

        assertTrue(Settings.premiumUser);
        assertEquals("kept", Settings.lastSearch);
        assertTrue(Settings.notificationsEnabled);
    }
}
