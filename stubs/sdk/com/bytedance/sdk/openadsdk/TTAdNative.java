/**
 * Stand-in for the ad SDK's TTAdNative: each load answers later on the main thread with
 * placeholder ads built from the AdSlot, or with onError when the slot has no code id.
 * Not the vendor's code.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** Error code the stand-in answers for a slot without a code id. */
    private static final int ERROR_NO_CODE_ID = -1;

    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, noCodeIdMessage());
                    return;
                }
                // Never calls onRewardVideoCached, which the SDK calls once the video is cached,
                // so a caller that waits for that callback before showing never shows.
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
    }

    /** The timeout is accepted but never fires: the stand-in always answers load or error. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, noCodeIdMessage());
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(placeholder()));
            }
        });
    }

    /**
     * All four express loaders share this path, so banner, draw feed, native and interaction
     * requests get the same grey placeholders, always exactly adCount of them; the SDK loads each
     * type from its server and may fill fewer.
     */
    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, noCodeIdMessage());
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.getAdCount(); i++) {
                    ads.add(new TTNativeExpressAd(placeholder(),
                            slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static boolean hasCodeId(AdSlot slot) {
        return slot != null && !TextUtils.isEmpty(slot.getCodeId());
    }

    private static String noCodeIdMessage() {
        return "AdSlot has no code id";
    }

    /** A plain solid-colour view standing in for the ad's content. */
    private View placeholder() {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
