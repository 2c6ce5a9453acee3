package com.welvaria.show.news.bean;

/**
 * An ad SDK's configuration for the news feed: merchant 1 and 2 name the two ad SDKs.
 */
public class AdConfigBean {
    private int merchantId;
    /**
     * appId and advertId belong to the ad SDK that merchantId names.
     */
    private String appId;
    private String advertId;

    public int getMerchantId() {
        return merchantId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdvertId() {
        return advertId;
    }
}
