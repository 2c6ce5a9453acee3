/*
 * Serves reward video and splash ads from an app-side service instead of a third-party SDK; the
 * other ad kinds are empty. Reward videos come from a list held in memory, else one restored from
 * preferences, else one fetched over HTTP. The fetched list goes to RewardAdLoadCallback, which
 * stores it here, and showNextRewardAd then cycles through it, launching a dedicated activity. A
 * splash ad first passes a device risk check and then a risk event report, whose result goes to
 * SplashCallback to show the splash view. init stores the ids and a weak application context and
 * starts the anti-fraud setup.
 */
package app.ads.core.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnDrawAdCallback;
import com.welvaria.show.callback.OnInfoStreamAdCallback;
import com.welvaria.show.callback.OnInteractionAdCallback;
import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.callback.OnSimpleAdCallback;
import com.welvaria.show.ui.RewardShowActivity;
import com.welvaria.show.widget.SplashScreenView;

import app.ads.core.AntiFraudInitializer;
import app.advert.AdvertChecker;
import app.advert.QuadAdListCallback;
import app.download.SdkUtils;
import app.network.callback.HttpClient;
import app.risk.RiskCallback;
import app.util.device.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuadsAdProvider implements AdDisplayApi {
    public boolean initialized = false;

    public String appId;
    public String userId;

    public WeakReference<Context> contextRef;
    /**
     * Reward entries, shared with RewardAdLoadCallback, which replaces the list after a fetch. It
     * stays null until a list is loaded.
     */
    public List<QuadADEntry> rewardAds;
    /**
     * These permissions are requested before any reward ad is shown.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Position of the next entry shown by showNextRewardAd. It is reset to 0 after each fresh
     * fetch.
     */
    public int adIndex = 0;

    @Override
    public void loadRewardVideoAd(Activity activity, String adId, String userId, OnRewardVideoAdCallback rewardCallback, OnAdHelper adHelper) {
        //权限！！！！
        if (PermissionHelper.instance == null) {
            // The helper is a shared static instance, created on first use.
            PermissionHelper.instance = new PermissionHelper();
        }
        PermissionHelper.instance.checkAndRequestPermissions(activity, permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 获取权限后的逻辑
                if (rewardAds != null && rewardAds.size() > 0) {
                    // A list already in memory is reused without reading preferences or the
                    // network.
                    showNextRewardAd(activity, rewardCallback,adHelper);
                } else {
                    // The next source is the JSON list that RewardAdLoadCallback saved under this
                    // same key.
                    String json = SdkUtils.getPref("reward_ad_key");
                    if (!TextUtils.isEmpty(json)) {
                        // The JSON is parsed into a list of entries through RewardAdListType. An
                        // empty parsed list falls through to the network request.
                        rewardAds = new Gson().fromJson(json, new RewardAdListType(QuadsAdProvider.this).getType());
                        if (rewardAds != null && rewardAds.size() > 0) {
                            showNextRewardAd(activity, rewardCallback,adHelper);
                            return;
                        }
                    }
                    // Id of the last reward ad, sent along with the request to the server.
                    String id = SdkUtils.getPref("last_reward_ad_key");
                    AdvertChecker checker = new AdvertChecker();
                    String packageName = activity.getPackageName();
                    RewardAdLoadCallback loadCallback = new RewardAdLoadCallback(QuadsAdProvider.this, rewardCallback, adHelper, activity);
                    StringBuilder sb = new StringBuilder("http://203.0.113.10:8080/ad/getStimulateAd");
                    sb.append(String.format("?appId=%s&packageLink=%s&id=%s", "YOUR_APP_ID", packageName, id));

                    // The response goes through QuadAdListCallback and then to loadCallback, which
                    // caches the list and shows its first entry.
                    HttpClient.getInstance().request(sb.toString(),
                            new QuadAdListCallback(checker, loadCallback));
                }
            }
        });
    }

    @Override
    public void loadDrawAd(Activity activity, String adId, int adCount, OnDrawAdCallback drawCallback, OnAdHelper adHelper) {

    }

    @Override
    public void loadInfoStreamAd(Activity activity, String adId, ViewGroup adContainer, float width, float height, int adCount, OnInfoStreamAdCallback infoCallback, OnAdHelper adHelper) {

    }

    @Override
    public void loadSimpleAd(Activity activity, String adId, FrameLayout adContainer, int width, int height, OnSimpleAdCallback adCallback, OnAdHelper adHelper) {

    }

    @Override
    public void loadInteractionAd(String adId, ViewGroup adContainer, int expressViewWidth, float expressViewHeight, int adCount, OnInteractionAdCallback interactionCallback, OnAdHelper adHelper) {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
    }

    @Override
    public void destroy() {

    }


    @Override
    public void loadScreenAd(final Activity activity, String adId, final ViewGroup adContainer, final OnScreenAdCallback screenCallback, final OnAdHelper adHelper) {
        // A missing ad id or container fails at once with code 1002. screenCallback must be
        // non-null on this path.
        if (TextUtils.isEmpty(adId) || adContainer == null) {
            screenCallback.onAdError("Quads", String.valueOf(1002), "广告url或parentView为空");
            return;
        }
        // The splash is built only after the device check passes.
        SdkUtils.reportDeviceRisk(new RiskCallback() {
            @Override
            public void onPassed(int code) {
                if (!initialized) {
                    init(activity, userId, "");
                }
                // The view is built on the application context stored by init, not on the
                // Activity.
                final SplashScreenView splashScreenView = new SplashScreenView(contextRef.get());
                // The container's view id is sent with the risk event. SplashCallback shows the
                // splash when the event succeeds.
                SdkUtils.reportRiskEvent(userId, adContainer.getId(), new SplashCallback(QuadsAdProvider.this,
                        activity,
                        splashScreenView,
                        screenCallback,
                        adHelper,
                        adContainer));
            }

            @Override
            public void onError(int code, final String msg) {
                // The error is posted to the UI thread and reported with code 1006 to whichever
                // listeners are non-null.
                activity.runOnUiThread(() -> {
                    if (screenCallback != null) {
                        screenCallback.onAdError("Quads", String.valueOf(1006), msg);
                    }
                    if (adHelper != null) {
                        adHelper.onAdError("Quads", String.valueOf(1006), msg);
                    }
                });
            }
        });
    }

    /**
     * appId is not checked here, unlike in the other provider's init. The application context is
     * kept weakly and also handed to the anti-fraud setup.
     */
    public void init(Context context, String appId, String userId) {
        if (context == null) {
            throw new NullPointerException("context is null..");
        }
        this.appId = appId;
        this.userId = userId;
        contextRef = new WeakReference<>(context.getApplicationContext());

        AntiFraudInitializer.initAntiFraud(context.getApplicationContext());
        initialized = true;
    }

    @Override
    public void initialize() {
        // Clears the init flag and the context, so the next splash load runs init again.
        initialized = false;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }


    public final void showNextRewardAd(Activity activity, OnRewardVideoAdCallback rewardCallback, OnAdHelper adHelper) {
        // Wraps to the first entry once the index passes the end. For example, with 3 entries and
        // adIndex 3, entry 0 is shown and adIndex becomes 1. rewardAds must be non-null and
        // non-empty, which every caller checks first.
        if (adIndex >= rewardAds.size()) {
            adIndex = 0;
        }
        QuadADEntry rewardAd = rewardAds.get(adIndex);
        adIndex++;

        Intent intent = new Intent(activity, RewardShowActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("userId", userId);
        Bundle bundle = new Bundle();
        // The entry reaches the activity as a Serializable extra.
        bundle.putSerializable("reward", rewardAd);
        intent.putExtras(bundle);
        activity.startActivity(intent);

        // The callbacks are kept in static fields of the activity, so a later call replaces those
        // of an earlier one.
        RewardShowActivity.rewardAdCallback = rewardCallback;
        RewardShowActivity.adHelperCallback = adHelper;
    }
}
