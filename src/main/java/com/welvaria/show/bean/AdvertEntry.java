package com.welvaria.show.bean;

/**
 * One ad type of the SDK's ad list.
 */
public class AdvertEntry {
    /**
     * AdService.adverts is a list of these, one per ad type.
     */
    public String id;
    public String name;
    public int type;
}
