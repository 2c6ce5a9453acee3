/*
 * Receives the banner load results for BytedanceAdAdapter.loadSimpleAd. A successful load swaps
 * the adapter's bannerAd for the first returned ad, attaches an interaction forwarder and a
 * DislikeListener, and renders it. A failure clears the container, reports the error to both
 * callbacks and destroys the current banner. The fields are public because DislikeListener reads
 * the container and the adapter from them.
 */
package app.ads.core.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnSimpleAdCallback;

import java.util.List;

/**
 * 横幅广告加载监听
 */
public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    public final FrameLayout bannerContainer;

    public final OnSimpleAdCallback mSimpleAdCallback;
    public final OnAdHelper mAdCallBackListener;
    public final Activity mActivity;
    public final BytedanceAdAdapter bytedanceAdAdapter;

    public NativeExpressLoadListener(BytedanceAdAdapter bytedanceAdAdapter, FrameLayout bannerContainer,
                                     OnSimpleAdCallback callback, OnAdHelper adCallBackListener, Activity context) {
        this.bytedanceAdAdapter = bytedanceAdAdapter;
        this.bannerContainer = bannerContainer;
        mSimpleAdCallback = callback;
        mAdCallBackListener = adCallBackListener;
        mActivity = context;
    }

    //错误回调
    @Override
    public void onError(int code, String message) {
        bannerContainer.removeAllViews();
        mSimpleAdCallback.onAdError("Quads", String.valueOf(code), message);
        if (mAdCallBackListener != null) {
            mAdCallBackListener.onAdError("Quads", String.valueOf(code), message);
        }

        // The failed request produced no ad, so pause destroys the banner that was live before it.
        bytedanceAdAdapter.pause();
    }

    //广告加载回调
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty result returns with no callback and keeps the previous banner.
        if (list == null || list.size() == 0) {
            return;
        }
        //销毁上一个横幅广告
        bytedanceAdAdapter.pause();

        // Only the first ad is kept; the previous banner was destroyed just above.
        bytedanceAdAdapter.bannerAd = list.get(0);
        bytedanceAdAdapter.bannerAd.setSlideIntervalTime(3000);
        bytedanceAdAdapter.bannerAd.setExpressInteractionListener(
                new ExpressAdForwarder(bytedanceAdAdapter, mSimpleAdCallback, mAdCallBackListener, bannerContainer));
        bytedanceAdAdapter.bannerAd.setDislikeCallback(mActivity, new DislikeListener(this));
        // Rendering comes last, so the listeners set above receive the render results.
        bytedanceAdAdapter.bannerAd.render();
    }
}
