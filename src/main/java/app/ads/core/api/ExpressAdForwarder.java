/*
 * Passes an express ad's click, show and render-failure events to a required callback and an
 * optional helper, each tagged with the same source string. On a successful render it places the
 * rendered view into the container.
 */
package app.ads.core.api;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnSimpleAdCallback;

public class ExpressAdForwarder implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final BytedanceAdAdapter host;
    public final OnSimpleAdCallback callback;
    public final OnAdHelper helper;
    public final FrameLayout container;

    public ExpressAdForwarder(BytedanceAdAdapter host, OnSimpleAdCallback callback, OnAdHelper helper, FrameLayout container) {
        this.host = host;
        this.callback = callback;
        this.helper = helper;
        this.container = container;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // callback is used without a null check, so it must be non-null; helper may be null.
        callback.onAdClicked("Quads");
        if (helper != null) helper.onAdClicked("Quads");
    }

    @Override
    public void onAdShow(View view, int type) {
        callback.onAdShow("Quads");
        if (helper != null) helper.onAdShow("Quads");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        callback.onAdError("Quads", String.valueOf(code), msg);
        if (helper != null) helper.onAdError("Quads", String.valueOf(code), msg);
        // After both listeners hear of a failed render, pause() is also called on the host
        // adapter.
        host.pause();
    }

    @Override
    public void onRenderSuccess(View view, float w, float h) {
        // Clearing first keeps at most one rendered ad in the container.
        container.removeAllViews();
        container.addView(view);
    }
}
