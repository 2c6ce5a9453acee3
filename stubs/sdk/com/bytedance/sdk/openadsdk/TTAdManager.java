/** Stand-in for the ad SDK's TTAdManager: creates TTAdNative loaders bound to a context. Not the vendor's code. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    /** Asks for nothing: the stand-in needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
