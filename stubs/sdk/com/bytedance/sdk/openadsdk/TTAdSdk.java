/** Stand-in for the ad SDK's TTAdSdk: keeps the init config and hands out one manager. Not the vendor's code. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    /** The config given to the last init call; null until init runs. */
    public static TTAdConfig config;
    /** The context given to the last init call. */
    public static Context context;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
