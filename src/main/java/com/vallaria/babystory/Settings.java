package com.vallaria.babystory;

/**
 * Class to hold user settings
 */
public class Settings {

    /**
     * These are plain static fields, so their values last only as long as the process unless they
     * are stored elsewhere.
     */
    static public boolean notificationsEnabled = true;
    static public boolean autoPlayEnabled = true;

    static public boolean premiumUser = false;
    static public boolean introShown = false;
    static public boolean debugMode = false;

    static public String lastChannel = "";

    static public String lastAudio = "";

    static public String lastSearch = "";
}
