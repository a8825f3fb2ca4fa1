package com.vallaria.babystory;

/**
 * Class to hold Ad Ids for each platform
 */
public class AdIds {

    /**
     * ID for facebook app and ad zone
     */
    static public String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    /**
     * These are public and mutable, so any class can read or overwrite them.
     */
    static public String facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";

    /**
     * Id for admob
     */
    static public String admobAppId = "YOUR_ADMOB_APP_ID";
    /**
     * Admob ids are read directly from these static fields.
     */
    static public String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    static public String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    static public String admobNativeId = "YOUR_ADMOB_NATIVE_ID";

}
