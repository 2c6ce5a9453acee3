/**
 * Stand-in for the GDT ad SDK's SplashAD: fetchAndShowIn puts a placeholder view into the
 * container and answers onADLoaded (onNoAD for an empty ad id) later on the main thread; ticks,
 * clicks and dismissal come only from a run or test calling the listener. Not the vendor's code.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** How long a fetched stand-in splash stays valid, used for the expire timestamp. */
    private static final long VALID_MILLIS = 30L * 60L * 1000L;

    public final Activity activity;
    public final String adId;
    public final SplashADListener listener;
    /**
     * Stored only; in the GDT SDK it caps, in milliseconds, how long the fetch may wait.
     */
    public final int fetchDelay;
    /** The placeholder put into the container; null until a fetch succeeds. */
    public View splashView;

    public SplashAD(Activity activity, String adId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onNoAD(new AdError(-1, "ad id is empty"));
                    return;
                }
                View view = new View(activity);
                view.setBackgroundColor(Color.LTGRAY);
                splashView = view;
                container.addView(view);
                listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
            }
        });
    }
}
