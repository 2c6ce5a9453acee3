package com.welvaria.show.news.bean;

/**
 * A news channel: its id is the typeId a NewsCaller shows.
 */
public class NewSortBean {
    /**
     * SdkExampleRun shows channel 1 through new NewsCaller(activity, screen, 1).
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
