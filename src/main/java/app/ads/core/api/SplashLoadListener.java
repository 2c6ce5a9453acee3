/*
 * Handles the splash ad load for BytedanceAdAdapter.loadScreenAd. On success it replaces the
 * container's children with the splash view, then hands interaction events to a
 * SplashInteractionListener built from this object's callback and helper. Load errors go to both
 * callbacks, while a timeout reaches only the main callback.
 */
package app.ads.core.api;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnScreenAdCallback;

public class SplashLoadListener implements TTAdNative.SplashAdListener {
    /**
     * Public so that SplashInteractionListener can read it when forwarding events.
     */
    public final OnScreenAdCallback callback;

    public final OnAdHelper helper;
    public final ViewGroup adContainer;

    public SplashLoadListener(BytedanceAdAdapter adapter, OnScreenAdCallback callback, OnAdHelper helper, ViewGroup adContainer) {
        this.callback = callback;
        this.helper = helper;
        this.adContainer = adContainer;
    }

    // 错误回调
    @Override
    public void onError(int code, String message) {
        callback.onAdError("Quads", String.valueOf(code), message);
        if (helper != null) {
            helper.onAdError("Quads", String.valueOf(code), message);
        }
    }

    // 加载
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad returns silently, with no error or timeout callback.
        if (ad == null) {
            return;
        }
        // 展示广告
        View view = ad.getSplashView();
        // If the ad has no view, nothing is added, but the listeners below are still attached.
        if (view != null) {
            adContainer.removeAllViews();
            adContainer.addView(view);
        }
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
        // 交互类型为4时监听下载状态
        if (ad.getInteractionType() == 4) {
            // Every download method is empty, so download progress is received but not reported.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                }
            });
        }
    }

    // 超时
    @Override
    public void onTimeout() {
        // The timeout is reported only to the main callback, not to the helper.
        callback.onAdTimeOut("Quads", "开屏广告加载超时...");
    }
}
