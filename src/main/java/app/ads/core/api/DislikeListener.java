/*
 * Handles the user's dislike choice on the banner ad. On a selection, it removes the banner view
 * from the container held by the load listener, then destroys the banner through the adapter's
 * pause. Cancel and refuse do nothing.
 */
package app.ads.core.api;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final NativeExpressLoadListener mNativeExpressLoadListener;

    public DislikeListener(NativeExpressLoadListener nativeExpressLoadListener) {
        mNativeExpressLoadListener = nativeExpressLoadListener;
    }

    @Override
    public void onSelected(int position, String value) {
        // The view is removed before pause() is called, because pause sets bannerAd to null and
        // its view could no longer be reached.
        mNativeExpressLoadListener.bannerContainer.removeView(
                mNativeExpressLoadListener.bytedanceAdAdapter.bannerAd.getExpressAdView());
        mNativeExpressLoadListener.bannerContainer.invalidate();
        mNativeExpressLoadListener.bytedanceAdAdapter.pause();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
