/**
 * Stand-in for the ad SDK's TTSplashAd: a placeholder splash view plus the listeners the app set,
 * kept in public fields so a run or test can fire clicks, skips and time-overs.
 * Not the vendor's code.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    public final View splashView;
    public AdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;
    /** 3 = landing page; a test may change it. */
    public int interactionType = 3;

    public TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return interactionType;
    }
}
