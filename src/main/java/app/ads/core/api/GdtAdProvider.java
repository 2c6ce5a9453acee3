/*
 * Implements the ad display interface for banner, reward video, info-stream express and splash ads
 * from one SDK. Each load method first makes sure init has run. It then builds the SDK object with
 * an anonymous listener that turns SDK events into calls on the app's callback and optional
 * helper, each tagged with the same source string. The banner and the one kept express view sit in
 * fields, so pause() and release() can destroy them before a replacement is made or after an error
 * or close. init stores the application id and a weak context that later loads rely on, and
 * initialize() clears that state again.
 */
package app.ads.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnDrawAdCallback;
import com.welvaria.show.callback.OnInfoStreamAdCallback;
import com.welvaria.show.callback.OnInteractionAdCallback;
import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.callback.OnSimpleAdCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class GdtAdProvider implements AdDisplayApi {

    /**
     * Set by init and cleared by initialize(). Every load method checks it and calls init lazily.
     */
    public boolean initialized = false;
    /**
     * The current banner, destroyed and nulled by pause(), so only one is kept at a time.
     */
    public UnifiedBannerView bannerView;
    /**
     * Only init sets this. The lazy init in the load methods passes this field back in, so it must
     * already hold a non-empty id from an earlier init call, or init throws.
     */
    public String appId;
    /**
     * The reward video being loaded. onADLoad shows it through this field.
     */
    public RewardVideoAD rewardAd;
    /**
     * Loader for info-stream express ads, replaced on every loadInfoStreamAd call.
     */
    public NativeExpressAD expressAdLoader;
    /**
     * The single express view kept from the last load. release() destroys it.
     */
    public NativeExpressADView expressAdView;

    /**
     * Holds the application context weakly, so the provider keeps no Activity alive.
     * loadInfoStreamAd builds its loader from this context.
     */
    public WeakReference<Context> contextRef;

    @Override
    public void loadSimpleAd(Activity activity, String adId, FrameLayout adContainer, int width, int height, OnSimpleAdCallback adCallback, OnAdHelper adHelper) {
        if (!initialized) {
            init(activity, appId, "");
        }
        // 销毁上一个横幅广告
        pause();
        // The listener captures adCallback and adHelper and null-checks each one, so both are
        // optional for banners.
        bannerView = new UnifiedBannerView(activity, adId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                if (adCallback != null) {
                    adCallback.onAdError("Quads", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
                if (adHelper != null) {
                    adHelper.onAdError("Quads", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
                // A failed load destroys the banner it just created, which leaves bannerView null.
                pause();
            }

            @Override
            public void onADReceive() {
                // banner条被加载成功
                if (adCallback != null) {
                    adCallback.onAdShow("Quads");
                }
                if (adHelper != null) {
                    adHelper.onAdShow("Quads");
                }
            }

            @Override
            public void onADExposure() {
            }

            // A close by the user also destroys the banner through pause(), which removes its
            // view.
            @Override
            public void onADClosed() {
                // 用户关闭广告
                pause();
            }

            @Override
            public void onADClicked() {
                // 用户广告点击事件
                if (adCallback != null) {
                    adCallback.onAdClicked("Quads");
                }
                if (adHelper != null) {
                    adHelper.onAdClicked("Quads");
                }
            }

            @Override
            public void onADLeftApplication() {
                // 用户点击开发者的广告，离开当前应用
            }

            @Override
            public void onADOpenOverlay() {
                // 用户点击广告打开浮层
            }

            @Override
            public void onADCloseOverlay() {
                // 用户点击关闭了浮层
            }
        });

        // Clearing the container first means it holds only the new banner once it is added below.
        adContainer.removeAllViews();

        // 默认宽度
        if (width <= 0) {
            // A width of zero or less falls back to the display's full width in pixels.
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            width = size.x;
        }
        // 默认高度
        if (height <= 0) {
            // The default height keeps a 6.4:1 ratio. For example, a width of 1080 gives 1080 /
            // 6.4 = 168.75, which rounds to 169.
            height = Math.round(width / 6.4f);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        adContainer.addView(bannerView, params);

        // Loading starts only after the view is attached with its size. Results arrive through the
        // listener above.
        bannerView.loadAD();
    }

    @Override
    public void pause() {
        // The null check turns repeated calls into no-ops after the first.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void resume() {
        // Only drops the reference to the reward video; nothing is destroyed here.
        rewardAd = null;
    }

    @Override
    public void release() {
        // Uses the same null-guard pattern as pause(), here for the express view.
        if (expressAdView != null) {
            expressAdView.destroy();
            expressAdView = null;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadRewardVideoAd(Activity activity, String adId, String userId, OnRewardVideoAdCallback rewardCallback, OnAdHelper adHelper) {
        if (!initialized) {
            init(activity, appId, "");
        }
        // Unlike the banner listener, this one calls rewardCallback without a null check, so it
        // must be non-null; adHelper may be null.
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The ad is shown as soon as it loads. This uses the rewardAd field, which is
                // assigned below before loadAD starts the request.
                rewardAd.showAD(activity);
            }

            @Override
            public void onVideoCached() {
            }


            @Override
            public void onADShow() {
                rewardCallback.onAdShow("Quads");
                if (adHelper != null) {
                    adHelper.onAdShow("Quads");
                }
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                // Every reward event is reported as verified, with the same fixed text for the two
                // remaining arguments.
                rewardCallback.onRewardVerify("Quads", true, "onReward", "onReward");
            }

            @Override
            public void onADClick() {
                rewardCallback.onAdClicked("Quads");
                if (adHelper != null) {
                    adHelper.onAdClicked("Quads");
                }
            }


            @Override
            public void onVideoComplete() {
                rewardCallback.onVideoComplete("Quads");
            }


            @Override
            public void onADClose() {
                // A close of the video is reported to the caller as a close click.
                rewardCallback.onCloseClicked("Quads");
            }


            @Override
            public void onError(AdError adError) {
                rewardCallback.onAdError("Quads", String.valueOf(adError.getErrorCode()),
                        adError.getErrorMsg());
                if (adHelper != null) {
                    adHelper.onAdError("Quads", String.valueOf(adError.getErrorCode()),
                            adError.getErrorMsg());
                }
            }
        };

        rewardAd = new RewardVideoAD(activity,
                adId,
                listener,
                true);
        rewardAd.loadAD();
    }

    @Override
    public void loadDrawAd(Activity activity, String adId, int adCount, OnDrawAdCallback drawCallback, OnAdHelper adHelper) {

    }

    @Override
    public void loadInfoStreamAd(Activity activity, String adId, ViewGroup adContainer, float width, float height, int adCount, OnInfoStreamAdCallback infoCallback, OnAdHelper adHelper) {
        if (!initialized) {
            init(activity, appId, "");
        }
        // A count of zero requests three ads, of which only the first is kept. Other values,
        // negative ones included, pass through unchanged.
        if (adCount == 0) {
            adCount = 3;
        }
        // Requests full width, with the height decided by the ad.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // contextRef.get() depends on init having stored a context. After initialize() clears it,
        // the lazy init above fills it again.
        expressAdLoader = new NativeExpressAD(contextRef.get(), size, adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // infoCallback is required here, while adHelper may be null. A failed load also
                // destroys the previously kept express view through release().
                infoCallback.onAdError("Quads", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                if (adHelper != null) {
                    adHelper.onAdError("Quads", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
                release();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // Rendering is started in onADLoaded. When it succeeds, the view replaces whatever
                // the container held.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // A failed render destroys the kept view without notifying infoCallback.
                release();
            }

            @Override
            public void onADExposure(NativeExpressADView view) {

            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                infoCallback.onClicked("Quads");
                if (adHelper != null) {
                    adHelper.onAdClicked("Quads");
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                infoCallback.onClose("Quads");
                release();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A null or empty result is ignored: no callback fires and the old view stays.
                if (adList == null || adList.size() == 0) {
                    return;
                }
                // The previous express view is destroyed before the new one takes its place.
                release();
                expressAdView = adList.get(0);
                // 只展示第一个，其余的销毁
                for (int i = 1; i < adList.size(); i++) {
                    adList.get(i).destroy();
                }
                // onAdShow is reported right after render() is called, not on exposure. The render
                // outcome arrives through onRenderSuccess or onRenderFail.
                expressAdView.render();
                infoCallback.onAdShow("Quads");
                if (adHelper != null) {
                    adHelper.onAdShow("Quads");
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {

            }
        });
        // Requests as many ads as adCount, so a count of 0 becomes a request for 3.
        expressAdLoader.loadAD(adCount);
    }

    @Override
    public void loadInteractionAd(String adId, ViewGroup adContainer, int expressViewWidth, float expressViewHeight, int adCount, OnInteractionAdCallback interactionCallback, OnAdHelper adHelper) {

    }

    @Override
    public void loadScreenAd(Activity activity, String adId, ViewGroup adContainer, OnScreenAdCallback screenCallback, OnAdHelper adHelper) {
        if (!initialized) {
            init(activity, appId, "");
        }
        // The splash object is not stored. fetchAndShowIn loads it and places it directly into
        // adContainer.
        new SplashAD(activity, adId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                // A successful load, not exposure, is what gets reported as a show.
                screenCallback.onAdShow("Quads");
                if (adHelper != null) {
                    adHelper.onAdShow("Quads");
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADClicked() {
                screenCallback.onAdClicked("Quads");
                if (adHelper != null) {
                    adHelper.onAdClicked("Quads");
                }
            }

            @Override
            public void onADDismissed() {
                // A dismissal fires both skip and time-over, so the caller cannot tell which of
                // the two ended the splash.
                screenCallback.onAdTimeSkip("Quads");
                screenCallback.onAdTimeOver("Quads");
            }

            @Override
            public void onNoAD(AdError error) {
                screenCallback.onAdError("Quads", String.valueOf(error.getErrorCode()), error.getErrorMsg());
                if (adHelper != null) {
                    adHelper.onAdError("Quads", String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
            }
        }, 0).fetchAndShowIn(adContainer);
    }

    /**
     * Throws NullPointerException when context is null or appId is empty.
     */
    public void init(Context context, String appId, String userId) {
        if (context == null) {
            throw new NullPointerException("context is null..");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("appId is null..");
        }
        // Locking on the class makes init calls from all instances run one at a time, so only the
        // first call initializes the global manager.
        synchronized (GdtAdProvider.class) {
            this.appId = appId;
            contextRef = new WeakReference<>(context.getApplicationContext());
            if (!GDTADManager.getInstance().isInitialized()) {
                // The manager is initialized with the application context, not the caller's
                // Activity.
                GDTADManager.getInstance().initWith(contextRef.get(), appId);
            }
            initialized = true;
        }
    }

    @Override
    public void initialize() {
        // Resets the provider instead of setting it up. It clears the flag, drops the reward
        // video, destroys the express view and the banner, then clears the context so the next
        // load must run init again.
        initialized = false;
        resume();
        release();
        pause();
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
