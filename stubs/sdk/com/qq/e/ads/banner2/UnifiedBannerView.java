/**
 * Stand-in for the GDT ad SDK's UnifiedBannerView: a plain coloured view whose loadAD() answers
 * onADReceive (onNoAD for an empty ad id) later on the main thread. Not the vendor's code.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    public final String adId;
    public final UnifiedBannerADListener listener;
    public boolean destroyed;

    public UnifiedBannerView(Activity activity, String adId, UnifiedBannerADListener listener) {
        super(activity);
        this.adId = adId;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(-1, "ad id is empty"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
