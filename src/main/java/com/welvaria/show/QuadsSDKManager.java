package com.welvaria.show;

import android.content.Context;

import app.ads.core.AdvertLoadListener;
import app.advert.AdService;
import app.download.SdkUtils;

/**
 * The SDK's start: call init once with the application's context before any ad is loaded.
 */
public class QuadsSDKManager {
    public AdService adService;

    public void init(Context context) {
        Context application = context.getApplicationContext();
        // SdkUtils' static prefs and editor are set before the ad list loads. Calling init again
        // replaces them.
        SdkUtils.prefs = application.getSharedPreferences("quads_sdk", Context.MODE_PRIVATE);
        SdkUtils.editor = SdkUtils.prefs.edit();
        adService = new AdService(application);
        adService.loadAdverts(new AdvertLoadListener(this));
    }
}
