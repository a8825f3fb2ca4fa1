package com.vallaria.babystory.entity;

/**
 * One audio story. Gson fills it from the backend's JSON and AudioDao stores it, keyed by id.
 * Two audios with the same id are the same story, so a favourite stored in an earlier run matches
 * the one fetched again.
 */
public class Audio {

    private Long id;
    private int channelid;
    private String title;
    private String introduction;
    private String imageurl;
    private String videourl;

    public Audio() {
    }

    public Audio(Long id, int channelid, String title, String introduction, String imageurl, String videourl) {
        this.id = id;
        this.channelid = channelid;
        this.title = title;
        this.introduction = introduction;
        this.imageurl = imageurl;
        this.videourl = videourl;
    }

    public Long getId() {
        return id;
    }

    public int getChannelid() {
        return channelid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getVideourl() {
        return videourl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Audio && id != null && id.equals(((Audio) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
