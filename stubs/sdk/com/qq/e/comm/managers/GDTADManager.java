/** Stand-in for the GDT ad SDK's GDTADManager: records the app id it was initialised with. Not the vendor's code. */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public Context context;
    public String appId;
    private boolean initialized;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        initialized = true;
    }
}
