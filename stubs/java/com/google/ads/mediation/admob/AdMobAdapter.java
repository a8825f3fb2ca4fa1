/*
 * Stand-in for AdMob's mediation adapter: the app uses the class only as a key for extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
