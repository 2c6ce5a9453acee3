package com.welvaria.show.bean;

import java.io.Serializable;

/**
 * One of the SDK's own ads (splash image or reward video), as the ad server lists it.
 */
public class QuadADEntry implements Serializable {
    /**
     * Serializable, so it can be put in an Intent or Bundle extra. It has no setters, so only
     * reflection-based parsing fills it.
     */
    private String id;
    private String adUrl;
    private String adLink;
    /** 1: adLink is a web page; else an apk to download */
    private int adType;
    private String adName;
    private String adDetails;
    private String logo;
    private float star;

    public String getId() {
        return id;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdLink() {
        return adLink;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdDetails() {
        return adDetails;
    }

    public String getLogo() {
        return logo;
    }

    public float getStar() {
        return star;
    }
}
