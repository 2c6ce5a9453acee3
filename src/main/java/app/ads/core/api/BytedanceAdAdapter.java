/*
 * Loads and shows ads through the TTAdNative SDK object for banner, draw feed, feed, reward video,
 * splash and interstitial slots. Each outcome goes to a per-type callback and, when it is
 * non-null, to an extra OnAdHelper. Every load method first calls init lazily with the stored
 * appId, so appId must be set before the first load. Each then builds an AdSlot and hands the
 * results to an anonymous or separate listener class. The adapter keeps at most one live ad per
 * slot type in feedAd, bannerAd and interactionAd. The listeners destroy the previous ad before
 * storing a newer one, and initialize tears everything down so the next load runs init again.
 */
package app.ads.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnDrawAdCallback;
import com.welvaria.show.callback.OnInfoStreamAdCallback;
import com.welvaria.show.callback.OnInteractionAdCallback;
import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.callback.OnSimpleAdCallback;

import app.download.SdkUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 头条广告实现
 */
public class BytedanceAdAdapter implements AdDisplayApi {
    /**
     * Reused by every lazy init call from the load methods; if it is null or empty when a load
     * runs, init throws NullPointerException.
     */
    public String appId;
    /**
     * Created once by init and reused for all loads; initialize sets it to null so the next init
     * creates a new one.
     */
    public TTAdNative adNative;

    /**
     * Holds the application context, not the Activity, weakly; load methods read it for permission
     * requests and interstitial sizing, so init must have set it first.
     */
    public WeakReference<Context> appContext;
    /**
     * Set to true only inside init and cleared by initialize; each load method checks it, outside
     * the lock, to decide whether to call init.
     */
    public boolean initialized = false;
    /**
     * Guards the field writes in init so concurrent init calls do not create adNative twice.
     */
    public Object lock = new Object();

    /**
     * Each slot below holds at most one live ad: release destroys feedAd, pause destroys bannerAd
     * and destroy destroys interactionAd, each then setting the field to null.
     */
    public TTNativeExpressAd feedAd; // 信息流广告
    public TTNativeExpressAd bannerAd; // Banner广告
    public TTNativeExpressAd interactionAd; // 插屏广告

    /**
     * 加载横幅广告
     *
     * @param context            activity上下文
     * @param codeId             广告代码位
     * @param adContainer        显示广告的容器
     * @param widthDp            需要的广告宽度 单位dp
     * @param heightDp           需要的广告高度  单位dp
     * @param callback           广告回调类
     * @param adCallBackListener 附加回调，可为空
     */
    @Override
    public void loadSimpleAd(Activity context, String codeId, FrameLayout adContainer, int widthDp, int heightDp,
                             OnSimpleAdCallback callback, OnAdHelper adCallBackListener) {
        // Lazy init uses the stored appId field, not a parameter, with an empty extra-params
        // string.
        if (!initialized) {
            init(context, appId, "");
        }
        // appContext is only set once init has run, so this call must come after the check above.
        SdkUtils.getAdManager().requestPermissionIfNecessary(appContext.get());

        // A zero or negative width falls back to the width reported by getSize, taken from pixels
        // to dp before the dp conversion below.
        if (widthDp <= 0) {
            Point outSize = new Point();
            context.getWindowManager().getDefaultDisplay().getSize(outSize);
            widthDp = (int) (outSize.x / context.getResources().getDisplayMetrics().density);
        }
        // The width and height both go through SdkUtils.dpToPx; heightDp gets no fallback, unlike
        // the width.
        int width = SdkUtils.dpToPx(context, widthDp);
        int height = SdkUtils.dpToPx(context, heightDp);

        // 创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) // 广告位ID
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setExpressViewAcceptedSize(width, height) // 广告容器大小
                .setImageAcceptedSize(600, 257) // 广告图片大小
                .setAdCount(1) // 广告数量
                .build();

        // NativeExpressLoadListener receives the result: it replaces bannerAd, attaches click and
        // dislike handling, and renders the ad into adContainer.
        adNative.loadBannerExpressAd(adSlot,
                new NativeExpressLoadListener(this, adContainer, callback, adCallBackListener, context));
    }

    /**
     * 加载Draw信息流模版广告
     *
     * @param context            activity上下文
     * @param codeId             广告代码位
     * @param adCount            广告数量，为0时取2
     * @param callback           广告回调类
     * @param adCallBackListener 附加回调，可为空
     */
    @Override
    public void loadDrawAd(Activity context, String codeId, int adCount, OnDrawAdCallback callback, OnAdHelper adCallBackListener) {
        if (!initialized) {
            init(context, appId, "");
        }
        SdkUtils.getAdManager().requestPermissionIfNecessary(appContext.get());

        float expressWidth;
        float expressHeight;
        float density = context.getResources().getDisplayMetrics().density;
        // The width in dp is the screen width in pixels divided by density, plus 0.5, kept as a
        // float; for example 1080 px at density 3 gives 360.5. A density of zero or less is
        // treated as 1, which avoids dividing by zero.
        expressWidth = context.getResources().getDisplayMetrics().widthPixels / (density <= 0f ? 1f : density) + 0.5f;
        // The UI flag changes are wrapped so that any exception is printed and the ad request
        // still goes ahead.
        try {
            //设置沉浸
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // From API 12 to 18 only navigation hiding is requested; API 11 and older get no
                // flags at all.
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = context.getWindow().getDecorView();
                // From KITKAT on, the layout is set stable and fullscreen behind the hidden
                // navigation bar in immersive mode, and the navigation bar is also made
                // translucent.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // From API 17, getRealMetrics gives the full physical height including system bars; older
        // devices fall back to getMetrics, which reports only the usable area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //新版本
            display.getRealMetrics(outMetrics);
        } else {
            //旧版本
            display.getMetrics(outMetrics);
        }

        float expressHeightPx = outMetrics.heightPixels;
        //支持刘海全面屏机型
        boolean isNotch = false;
        // The system property is read by reflection on the hidden android.os.SystemProperties
        // class. This is tried only when SdkUtils.isSdkAvailable() is true, and any reflection
        // failure is printed and leaves isNotch false.
        if (SdkUtils.isSdkAvailable()) {
            try {
                Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = {String.class, int.class};
                Method getInt = systemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {"ro.miui.notch", 0};
                // getInt is static, so the Class object passed as the receiver is ignored; a
                // property value of 1 marks the device as notched.
                int hasNotch = (Integer) getInt.invoke(systemProperties, params);
                if (hasNotch == 1) {
                    isNotch = true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // If any notch check matches (the property above, the SdkUtils checks, the system feature
        // flag or a display cutout), the status bar height is subtracted so the ad fits below the
        // bar.
        if (isNotch || SdkUtils.hasHuaweiNotch(context)
                || context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                || SdkUtils.hasFtFeatureNotch(context) || SdkUtils.hasDisplayCutout(context)) {
            //获取状态栏高度
            int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            //判断是否有状态栏
            if (resourceId > 0) {
                //获取状态栏高度
                int statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
                // Example: a real height of 2340 px with an 80 px status bar leaves 2260 px.
                expressHeightPx -= statusBarHeight;
            }
        }
        // Converted to dp with the same density guard; for example 2260 px at density 2.75 gives
        // about 821.8.
        expressHeight = expressHeightPx / (density <= 0f ? 1f : density);

        // 创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setExpressViewAcceptedSize(expressWidth, expressHeight) // 广告容器大小
                .setAdCount(adCount != 0 ? adCount : 2) // 广告数量
                .build();

        // The loaded ads are not stored in any field, so release, pause and destroy never touch
        // them. The whole list, even if empty, goes to callback, and the caller handles their
        // lifecycle.
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                callback.onAdError("Quads", String.valueOf(code), message);
                if (adCallBackListener != null) {
                    adCallBackListener.onAdError("Quads", String.valueOf(code), message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                callback.onAdShow("Quads", ads);
                if (adCallBackListener != null) {
                    adCallBackListener.onAdShow("Quads");
                }
            }
        });
    }

    /**
     * 加载普通信息流广告
     *
     * @param context            activity上下文
     * @param codeId             广告代码位
     * @param adContainer        显示广告的容器
     * @param widthDp            需要的广告宽度 单位dp
     * @param heightDp           需要的广告高度  单位dp
     * @param adCount            广告数量，为0时取3
     * @param callback           广告回调类
     * @param adCallBackListener 附加回调，可为空
     */
    @Override
    public void loadInfoStreamAd(Activity context, String codeId, ViewGroup adContainer, float widthDp,
                                 float heightDp, int adCount, OnInfoStreamAdCallback callback, OnAdHelper adCallBackListener) {
        if (!initialized) {
            init(context, appId, "");
        }
        if (adCount == 0) {
            adCount = 3;
        }

        SdkUtils.getAdManager().requestPermissionIfNecessary(appContext.get());

        // Same fallback as in loadSimpleAd, but the float keeps fractions: 1080 px at density 2.75
        // gives about 392.7 dp instead of 392.
        if (widthDp <= 0) {
            Point outSize = new Point();
            context.getWindowManager().getDefaultDisplay().getSize(outSize);
            widthDp = outSize.x / context.getResources().getDisplayMetrics().density;
        }
        float width = SdkUtils.dpToPx(context, widthDp);
        float height = SdkUtils.dpToPx(context, heightDp);

        // 创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setAdCount(adCount) // 广告数量
                .setExpressViewAcceptedSize(width, height) // 广告容器大小
                .build();

        // Results arrive on this SDK listener; of each batch, the adapter keeps only the first ad,
        // in feedAd.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // 错误回调
            @Override
            public void onError(int code, String message) {
                callback.onAdError("Quads", String.valueOf(code), message);
                if (adCallBackListener != null) {
                    adCallBackListener.onAdError("Quads", String.valueOf(code), message);
                }
                // A failed load produced no new ad, so this destroys the feed ad that was live
                // before the request.
                release();
            }

            // 广告加载回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result returns without any callback and leaves the previous feed
                // ad in place.
                if (list == null || list.size() == 0) {
                    return;
                }
                // 销毁上一个信息流广告
                release();

                // 取第一个广告，其余的销毁
                feedAd = list.get(0);
                // The extra ads beyond the first are destroyed at once, because only feedAd is
                // tracked for later release.
                for (int i = 1; i < list.size(); i++) {
                    list.get(i).destroy();
                }
                // The listener is attached before render() below, so that render success or
                // failure reaches it.
                feedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    // 广告被点击回调
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onClicked("Quads");
                        if (adCallBackListener != null) {
                            adCallBackListener.onAdClicked("Quads");
                        }
                    }

                    // 广告显示回调
                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onAdShow("Quads");
                        if (adCallBackListener != null) {
                            adCallBackListener.onAdShow("Quads");
                        }
                    }

                    // 渲染失败回调
                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        callback.onAdError("Quads", String.valueOf(code), message);
                        if (adCallBackListener != null) {
                            adCallBackListener.onAdError("Quads", String.valueOf(code), message);
                        }
                        // A failed render destroys feedAd so it is not kept as the live ad.
                        release();
                    }

                    // 渲染成功回调
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 渲染成功展示广告
                        adContainer.removeAllViews();
                        // The old views were removed just above, so the container holds only this
                        // ad view.
                        adContainer.addView(view);
                    }
                });
                // 设置Dislike回调
                feedAd.setDislikeCallback(context, new DislikeHandler(BytedanceAdAdapter.this, adContainer, feedAd));

                // 主动渲染
                feedAd.render();
            }
        });
    }

    /**
     * 加载激励广告
     *
     * @param context            activity上下文
     * @param codeId             广告代码位
     * @param userId             用户id
     * @param callback           广告回调类
     * @param adCallBackListener 附加回调，可为空
     */
    @Override
    public void loadRewardVideoAd(Activity context, String codeId, String userId, OnRewardVideoAdCallback callback,
                                  OnAdHelper adCallBackListener) {
        if (!initialized) {
            init(context, appId, "");
        }
        SdkUtils.getAdManager().requestPermissionIfNecessary(appContext.get());

        // 创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setUserID(userId) // 用户ID
                .setOrientation(1) // 广告方向
                .setMediaExtra("media_extra") // 扩展字段
                .build();

        // The adapter keeps no reference to the reward video ad; it is shown as soon as it loads.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // 错误回调
            @Override
            public void onError(int code, String message) {
                callback.onAdError("Quads", String.valueOf(code), message);
                if (adCallBackListener != null) {
                    adCallBackListener.onAdError("Quads", String.valueOf(code), message);
                }
            }

            // 缓存回调
            @Override
            public void onRewardVideoCached() {

            }

            // 广告加载回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //设置广告交互监听回调
                if (ad != null) {
                    // If the ad is null, both the listener and the show call are skipped, and no
                    // error callback is sent.
                    ad.setRewardAdInteractionListener(new RewardVideoListener(BytedanceAdAdapter.this, callback, adCallBackListener));
                }
                //展示广告
                if (ad != null) {
                    // The download listener is attached after showing starts, and every one of its
                    // methods is empty, so download events are received but ignored.
                    ad.showRewardVideoAd(context);
                    //用AppDownloadListener监听下载状态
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
        });

    }

    /**
     * 加载开屏广告
     *
     * @param context            activity上下文
     * @param codeId             广告代码位
     * @param adContainer        显示广告的布局
     * @param callback           广告回调类
     * @param adCallBackListener 附加回调，可为空
     */
    @Override
    public void loadScreenAd(Activity context, String codeId, ViewGroup adContainer, OnScreenAdCallback callback,
                             OnAdHelper adCallBackListener) {
        if (!initialized) {
            init(context, appId, "");
        }
        SdkUtils.getAdManager().requestPermissionIfNecessary(appContext.get());

        // 创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) // 广告位ID
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setImageAcceptedSize(1080, 1920) // 广告图片大小
                .build();

        // SplashLoadListener places the splash view into adContainer and reports errors and the
        // timeout to callback; the adapter keeps no reference to the splash ad.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this, callback, adCallBackListener, adContainer), 3000); // 超时时间
    }

    /**
     * Does no setup; appId must be assigned, and init run directly or lazily, before any ads load.
     */
    public BytedanceAdAdapter() {

    }

    /**
     * Validates the input first. Then, under the lock, it stores appId and a weak reference to the
     * application context, and runs SdkUtils.initAds only when SdkUtils.initialized is false. It
     * creates adNative only if it is absent, so a later call with another context updates
     * appContext but reuses the existing adNative.
     */
    public void init(Context context, String appId, String extParams) {
        if (context == null) {
            throw new NullPointerException("context is null..");
        }
        // TextUtils.isEmpty treats null and empty alike, so an unset appId fails here with
        // NullPointerException.
        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("appId is null..");
        }
        synchronized (lock) {
            this.appId = appId;
            // Only the application context is held, so keeping this adapter around does not hold
            // on to an Activity.
            appContext = new WeakReference<>(context.getApplicationContext());
            if (!SdkUtils.initialized) {
                SdkUtils.initAds(appContext.get(), appId, context.getPackageName());
            }
            if (adNative == null) {
                // 创建广告加载对象
                adNative = SdkUtils.getAdManager().createAdNative(appContext.get());
            }
            initialized = true;
        }
    }

    /**
     * Clears the initialized flag first, then destroys the interstitial, banner and feed ads in
     * turn, drops adNative and clears the context reference. appId is kept, so the next load's
     * lazy init can run again.
     */
    @Override
    public void initialize() {
        initialized = false;
        destroy();
        pause();
        release();
        adNative = null;
        if (appContext != null) {
            appContext.clear();
            appContext = null;
        }
    }

    /**
     * 销毁插屏广告
     */
    @Override
    public void destroy() {
        // Called before a new interstitial is stored and on dismiss or render failure; once the
        // field is null, further calls do nothing.
        if (interactionAd != null) {
            interactionAd.destroy();
            interactionAd = null;
        }
    }

    /**
     * 销毁横幅广告
     */
    @Override
    public void pause() {
        // Called by the banner load listener and by DislikeListener; once the field is null,
        // further calls do nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Does nothing, so after pause the banner stays destroyed until a new loadSimpleAd.
     */
    @Override
    public void resume() {
    }

    /**
     * 销毁信息流广告
     */
    @Override
    public void release() {
        // Called before a new feed ad is stored, on a load error and on a render failure; once the
        // field is null, further calls do nothing.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     * 加载插屏广告
     *
     * @param codeId             广告代码位
     * @param containerView      显示广告的容器
     * @param widthDp            广告宽度 单位dp
     * @param heightDp           广告高度 单位dp
     * @param adCount            广告数量，为0时取1，最多3
     * @param callback           广告回调类
     * @param adCallBackListener 附加回调，可为空
     */
    @Override
    public void loadInteractionAd(String codeId, ViewGroup containerView, int widthDp,
                                  float heightDp, int adCount, final OnInteractionAdCallback callback,
                                  OnAdHelper adCallBackListener) {
        // This method has no Activity parameter, so lazy init takes the container's context, and
        // the sizing below uses the application context.
        initIfNeeded(containerView.getContext());
        SdkUtils.getAdManager().requestPermissionIfNecessary(appContext.get());

        // Example: a count of 0 becomes 1, 5 becomes 3, and 2 stays 2.
        if (adCount == 0) {
            adCount = 1;
        } else if (adCount > 3) {
            adCount = 3;
        }
        // The fallback width is measured through the application context's WindowManager; for
        // example 1080 px at density 3 gives 360 dp.
        if (widthDp <= 0) {
            Point outSize = new Point();
            ((WindowManager) appContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(outSize);
            widthDp = (int) (outSize.x / appContext.get().getResources().getDisplayMetrics().density);
        }
        int width = SdkUtils.dpToPx(appContext.get(), widthDp);
        float height = SdkUtils.dpToPx(appContext.get(), heightDp);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) // 广告位ID
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setAdCount(adCount) // 广告数量
                .setExpressViewAcceptedSize(width, height) // 广告容器大小
                .setImageAcceptedSize(640, 320) // 广告图片大小
                .build();

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // On error the container is cleared, so no stale interstitial view stays
                        // after a failed reload.
                        containerView.removeAllViews();
                        callback.onAdError("Quads", String.valueOf(code), message);
                        if (adCallBackListener != null) {
                            adCallBackListener.onAdError("Quads", String.valueOf(code), message);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // An empty result returns silently, with no callback and without
                        // destroying the current interstitial.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // 销毁上一个插屏广告
                        destroy();

                        // The previous interstitial was destroyed just above, so the field holds
                        // only this first ad.
                        interactionAd = list.get(0);

                        interactionAd.render();
                        interactionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                callback.onAdClicked("Quads");
                                if (adCallBackListener != null) {
                                    adCallBackListener.onAdClicked("Quads");
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                callback.onAdShow("Quads");
                                if (adCallBackListener != null) {
                                    adCallBackListener.onAdShow("Quads");
                                }
                            }

                            @Override
                            public void onAdDismiss() {
                                // A dismissal destroys interactionAd and sets it to null, so the
                                // next load starts from an empty slot.
                                destroy();
                            }

                            @Override
                            public void onRenderFail(View view, String message, int code) {
                                callback.onAdError("Quads", String.valueOf(code), message);
                                if (adCallBackListener != null) {
                                    adCallBackListener.onAdError("Quads", String.valueOf(code), message);
                                }
                                // A render failure reports the error and then destroys the ad, so
                                // it is not kept as live.
                                destroy();
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // 渲染成功展示广告
                                containerView.removeAllViews();
                                // The container is emptied just above, so it shows only this
                                // interstitial view.
                                containerView.addView(view);
                            }
                        });
                    }
                });
    }

    /**
     * The same lazy check that the other load methods inline; it is final, so subclasses cannot
     * change it.
     */
    public final void initIfNeeded(Context context) {
        if (initialized) return;
        init(context, appId, "");
    }
}
