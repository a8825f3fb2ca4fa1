/*
 * Shows a splash screen for two seconds, then opens MainActivity and finishes itself. During that
 * window it initializes Mobile Ads and starts a Firebase Remote Config fetch. When that fetch
 * completes, its callback copies five boolean flags into static fields on Settings, along with
 * URLs and a message for the flags that are enabled. The hand-off to MainActivity runs on a timer
 * rather than waiting for the fetch, so MainActivity can start before Settings has been updated.
 */
package com.vallaria.babystory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting the fetch before scheduling the timer lets the network request use the full
        // two-second window.
        fetchRemoteConfig();

        Handler handler = new Handler();
        // A Handler built with no Looper binds to the current thread's looper, so the Runnable
        // runs on the UI thread after 2000 ms whether or not the fetch has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent main = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(main);
                // Finishing removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                SplashActivity.this.finish();
            }
        }, 2000);
    }

    /**
     * Returns at once after starting the asynchronous fetch, and every Settings update happens
     * later inside the completion listener.
     */
    public void fetchRemoteConfig() {
        MobileAds.initialize(this, AdIds.admobAppId);

        Log.e("MyFirebaseMsgService", "initFireBaseService");
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettings(configSettings);
        // The argument is the cache expiration in seconds, so cached values younger than 10
        // seconds are reused instead of contacting the server.
        Task<Void> task = remoteConfig.fetch(10);

        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops. A fetch that completes after the splash has finished does not reach this
        // callback, and Settings keeps its previous values.
        task.addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On failure nothing in Settings changes; the exception is only logged.
                if (task.isSuccessful()) {
                    Log.e("MyFirebaseMsgService", "onComplete success!");

                    boolean checkKey = remoteConfig.getBoolean("RMTCONFIG_FORCE_UPDATE_V1");
                    // Each flag is written in both branches, so a flag turned off remotely also
                    // clears an earlier true value. The URL is read only when the flag is true and
                    // otherwise keeps whatever it held.
                    if (checkKey) {
                        Settings.forceUpdateEnabled = true;
                        Log.e("MyFirebaseMsgService", "RMTCONFIG_FORCE_UPDATE enabled!");
                        Settings.forceUpdateUrl = remoteConfig.getString("RMTCONFI_FORCE_UPDATE_URL");
                    } else {
                        Settings.forceUpdateEnabled = false;
                        Log.e("MyFirebaseMsgService", "RMTCONFIG_FORCE_UPDATE disenabled!");
                    }

                    checkKey = remoteConfig.getBoolean("PROMOTE_ENABLE");
                    // Follows the same pattern: the URL and message are refreshed only while
                    // promotion is enabled.
                    if (checkKey) {
                        Settings.promoteEnabled = true;
                        Log.e("MyFirebaseMsgService", "PROMOTE_ENABLE_KEY enabled!");
                        Settings.promoteUrl = remoteConfig.getString("PROMOTE_URL");
                        Settings.promoteMessage = remoteConfig.getString("PROMOTE_STRING");
                    } else {
                        Settings.promoteEnabled = false;
                        Log.e("MyFirebaseMsgService", "PROMOTE_ENABLE_KEY disenabled!");
                    }


                    checkKey = remoteConfig.getBoolean("ad_main_enable");
                    if (checkKey) {
                        Settings.mainAdEnabled = true;
                        Log.e("MyFirebaseMsgService", "main ad enabled!");
                    } else {
                        Settings.mainAdEnabled = false;
                        Log.e("MyFirebaseMsgService", "main ad disenabled!");
                    }

                    checkKey = remoteConfig.getBoolean("ad_player_enable");
                    if (checkKey) {
                        Settings.playerAdEnabled = true;
                        Log.e("MyFirebaseMsgService", "player ad enabled!");
                    } else {
                        Settings.playerAdEnabled = false;
                        Log.e("MyFirebaseMsgService", "player ad disenabled!");
                    }

                    checkKey = remoteConfig.getBoolean("ad_chabo_enable");
                    if (checkKey) {
                        Settings.interstitialAdEnabled = true;
                        Log.e("MyFirebaseMsgService", "chabo ad enabled!");
                    } else {
                        Settings.interstitialAdEnabled = false;
                        Log.e("MyFirebaseMsgService", "chabo  ad disenabled!");
                    }

                    remoteConfig.activateFetched();
                } else {
                    Log.e("MyFirebaseMsgService", "remote config exp:" + task.getException());
                }
            }
        });
    }
}
