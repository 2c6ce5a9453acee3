/**
 * Stand-in for the ad SDK's TTRewardVideoAd: showing answers onAdShow later on the main thread;
 * rewards, clicks and closes come only from a run or test firing the kept listener.
 * Not the vendor's code.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public RewardAdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener listener = interactionListener;
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }
}
