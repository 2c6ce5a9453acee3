/**
 * Stand-in for the GDT ad SDK's RewardVideoAD: loadAD() answers onADLoad (onError for an empty
 * ad id) and showAD answers onADShow, each later on the main thread; rewards, clicks and closes
 * come only from a run or test calling the listener. Not the vendor's code.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public final Context context;
    public final String adId;
    public final RewardVideoADListener listener;
    public final boolean volumeOn;

    public RewardVideoAD(Context context, String adId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    listener.onError(new AdError(-1, "ad id is empty"));
                } else {
                    listener.onADLoad();
                }
            }
        });
    }

    public void showAD(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
            }
        });
    }
}
