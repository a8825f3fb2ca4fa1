/*
 * Holds one mutable app-wide switch, off until code sets it.
 */
package com.vallaria.babystory.util;

public class FeatureFlags {
    public static boolean enabled = false;
}
