/*
 * Stand-in for the Google Mobile Ads SDK: banner sizes.
 */
package com.google.android.gms.ads;

public enum AdSize {
    LARGE_BANNER
}
