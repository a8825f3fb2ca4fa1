package com.vallaria.babystory.entity;

/**
 * One channel of the grid, as the backend's JSON gives it.
 */
public class Channel {

    private int channelid;
    private String name;
    private String title;
    private String imageurl;

    public int getChannelid() {
        return channelid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }
}
