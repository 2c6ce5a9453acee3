/**
 * Stand-in for the ad SDK's TTNativeExpressAd: a placeholder view plus the listeners the app set,
 * kept in public fields so a run or test can fire clicks, dislikes and downloads itself.
 * Not the vendor's code.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public final View view;
    /** The slot's accepted express size, answered by render(). */
    public final float width;
    public final float height;

    public ExpressAdInteractionListener interactionListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public TTAppDownloadListener downloadListener;
    public int slideIntervalTime;
    /** 3 = landing page; a test may change it. */
    public int interactionType = 3;
    /** 3 = one large image; a test may change it. */
    public int imageMode = 3;
    public boolean destroyed;

    public TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setSlideIntervalTime(int intervalTime) {
        slideIntervalTime = intervalTime;
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getImageMode() {
        return imageMode;
    }

    /**
     * Answers onRenderSuccess later on the main thread, to the listener set at that time.
     * Nothing is answered once the ad is destroyed.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ExpressAdInteractionListener listener = interactionListener;
                if (listener != null && !destroyed) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
