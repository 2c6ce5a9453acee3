/*
 * Reacts to a user's dislike choice on an express ad by taking the ad's view out of its container;
 * cancel and refuse leave the view in place.
 */
package app.ads.core.api;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DislikeHandler implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;
    public final TTNativeExpressAd expressAd;

    public DislikeHandler(BytedanceAdAdapter host, ViewGroup container, TTNativeExpressAd ad) {
        this.container = container;
        this.expressAd = ad;
    }

    @Override
    public void onSelected(int position, String value) {
        // Any chosen reason removes the ad, since position and value are not read. invalidate()
        // then makes the container redraw without it.
        container.removeView(expressAd.getExpressAdView());
        container.invalidate();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefuse() {
    }
}
