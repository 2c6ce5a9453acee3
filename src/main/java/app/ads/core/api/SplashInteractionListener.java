/*
 * Relays splash ad interaction events to the callback and helper held by the SplashLoadListener
 * that created it, so both listeners report to the same targets. Clicks and shows also reach the
 * optional helper, while skip and countdown end go only to the main callback.
 */
package app.ads.core.api;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    public final SplashLoadListener mSplashLoadListener;

    public SplashInteractionListener(SplashLoadListener splashLoadListener) {
        mSplashLoadListener = splashLoadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        mSplashLoadListener.callback.onAdClicked("Quads");
        if (mSplashLoadListener.helper != null) {
            mSplashLoadListener.helper.onAdClicked("Quads");
        }
    }

    // 展示
    @Override
    public void onAdShow(View view, int type) {
        mSplashLoadListener.callback.onAdShow("Quads");
        if (mSplashLoadListener.helper != null) {
            mSplashLoadListener.helper.onAdShow("Quads");
        }
    }

    @Override
    public void onAdSkip() {
        // A skip goes only to the main callback, as onAdTimeSkip.
        mSplashLoadListener.callback.onAdTimeSkip("Quads");
    }

    // 倒计时结束
    @Override
    public void onAdTimeOver() {
        mSplashLoadListener.callback.onAdTimeOver("Quads");
    }
}
