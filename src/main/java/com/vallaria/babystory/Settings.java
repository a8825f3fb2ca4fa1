/*
 * Holds app-wide mutable flags and texts with defaults: main and player ads on; force update,
 * promotion and interstitial off; every text empty.
 */
package com.vallaria.babystory;

/**
 * Class to hold the remote config flags and texts
 */
public class Settings {

    static public boolean mainAdEnabled = true;
    static public boolean playerAdEnabled = true;

    static public boolean forceUpdateEnabled = false;
    static public boolean promoteEnabled = false;
    static public boolean interstitialAdEnabled = false;

    static public String promoteMessage = "";

    static public String promoteUrl = "";

    static public String forceUpdateUrl = "";
}
