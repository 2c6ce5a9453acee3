/*
 * Drives a paged news list inside a host view and mixes native express ads from two SDKs into it.
 * The static init fetches ad configuration from the server, initialises TTAdSdk and/or
 * GDTADManager, and stores their slot ids in static fields shared by every instance; getSortChanel
 * separately fetches the news categories. An instance inflates the list layout into the given
 * root, and each refresh or load-more calls loadNews, which requests a page of news and, unless
 * adLoading is set, one batch of ads, alternating SDKs when both ids exist and falling back to
 * init when neither does. GDT ads are spliced into newsItems, the list the adapter was built on,
 * and every ad object is kept in adViews so destroy can release it along with the list view's
 * header, footer and reporter references.
 */
package com.welvaria.show.news;

import app.advert.AdService;
import app.download.SdkUtils;
import app.news.listener.DataCallback;
import app.news.listener.HttpCallback;
import app.news.listener.HttpClient;
import app.news.listener.NativeAdLoadListener;
import app.news.listener.NewsAdConfigCallback;
import app.news.listener.NewsListCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.welvaria.show.R;
import com.welvaria.show.news.adapter.NewAdapter;
import com.welvaria.show.news.bean.AdConfigBean;
import com.welvaria.show.news.bean.NewBean;
import com.welvaria.show.news.bean.NewSortBean;
import com.welvaria.show.news.loadview.ArrowRefreshHeader;
import com.welvaria.show.news.loadview.LoadingMoreFooter;
import com.welvaria.show.news.loadview.NRecyclerView;
import com.welvaria.show.news.loadview.progressindicator.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class NewsCaller {

    /**
     * Used for inflation, starting detail screens, reading screen metrics, creating ad loaders and
     * reporting.
     */
    public Activity activity;
    public NRecyclerView recyclerView;
    public View loadingView;
    public NewAdapter adapter;
    /**
     * Category sent as the typeId parameter of every news page request.
     */
    public int typeId;
    /**
     * Sent as pageNum; onRefresh resets it to 1, while load-more sends its current value unchanged
     * from this class.
     */
    public int pageIndex = 1;

    //baseview
    public ViewStub retryStub;
    /**
     * onRefresh hides it when non-null; nothing in this class inflates it.
     */
    public View retryView;

    //ad
    public static String gdtAdvertId;
    /**
     * Written by init, read by loadNews and loadTXNative; being static, these ids are shared by
     * all instances and stay until a later init overwrites them.
     */
    public static String ttAdvertId;
    /**
     * Built once, together with ttAdNative, on the first TTAdSdk load and reused afterwards.
     */
    public AdSlot adSlot;
    public TTAdNative ttAdNative;
    /**
     * While true, loadNews still fetches news but requests no ads; setAdLoading is the only writer
     * shown.
     */
    public boolean adLoading;
    /**
     * Created on the first GDT load; later loads reuse it, so the listener and slot id from that
     * first creation stay in force.
     */
    public NativeExpressAD nativeExpressAd;
    /**
     * Chooses the SDK when both ids are set: true takes the TTAdSdk branch of loadNews, and each
     * ad request flips it, so the two SDKs alternate.
     */
    public boolean preferTxAd = true;
    /**
     * Index in newsItems where the next GDT ad is inserted; starts at 5 and grows by 6 per
     * insertion.
     */
    public int nextAdPosition = 5;
    /**
     * Every loaded ad object, inserted or not, so destroy can call destroy() on each.
     */
    public List<Object> adViews = new ArrayList<>();
    /**
     * Mixed list of news records and ad views; this same list object is handed to NewAdapter, and
     * ads are inserted into it directly.
     */
    public List<Object> newsItems = new ArrayList<>();
    /**
     * Created on the first report in reportAdEvent and released in destroy.
     */
    public AdService statReporter;
    /**
     * Cached ANDROID_ID; looked up again whenever it is still empty or null.
     */
    public String androidId = "";

    /**
     * Builds the view tree but loads nothing; start must be called afterwards.
     */
    public NewsCaller(Activity activity, ViewGroup rootView, int typeId) {
        this.activity = activity;
        this.typeId = typeId;
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied; addView then gives it rootView's default params.
        View contentView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_new_outside, null);
        rootView.addView(contentView);

        recyclerView = (NRecyclerView) contentView.findViewById(R.id.new_rv);

        recyclerView.setLoadingListener(new NRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                // A refresh restarts at page 1; load-more below keeps pageIndex as it is.
                pageIndex = 1;
                loadNews(NewsCaller.this);
            }

            @Override
            public void onLoadMore() {
                loadNews(NewsCaller.this);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Tapping a record opens a detail screen: type "0" opens the web detail, any other value,
        // including null, opens NewsDetailPicActivity.
        adapter = new NewAdapter(activity, newsItems) {
            @Override
            public void onItemClick(NewBean.RecordsBean recordsBean) {
                Intent intent;
                //文章类型，0-文本 ,1-图集
                if ("0".equals(recordsBean.getType())) {
                    intent = new Intent(NewsCaller.this.activity, NewsDetailWebActivity.class);
                } else {
                    intent = new Intent(NewsCaller.this.activity, NewsDetailPicActivity.class);
                }
                // NewsDetailPicActivity reads this extra with getIntExtra("newID", 0).
                intent.putExtra("newID", recordsBean.getId());
                NewsCaller.this.activity.startActivity(intent);
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingMoreProgressStyle(AVLoadingIndicatorView.RING);

        retryStub = (ViewStub) contentView.findViewById(R.id.new_fail_vs);
    }

    /**
     * Stores the flag and returns that same value, so a caller can set and test it in one
     * expression.
     */
    public static boolean setAdLoading(NewsCaller newsCaller, boolean adLoading) {
        newsCaller.adLoading = adLoading;
        return adLoading;
    }


    /**
     * Fetches the categories for this package: a non-empty parsed list goes to onSuccess, a null
     * or empty one to onError with -1, and transport errors pass through unchanged.
     */
    public static void getSortChanel(Context ctx, final ChannelCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("packageLink", ctx.getPackageName());

        HttpClient.getInstance().get("http://203.0.113.10:8080/informationType/getInformationTypeList", param, new DataCallback() {
            @Override
            public <T> void onSuccess(T response) {
                // TypeToken keeps the generic element type so Gson builds NewSortBean objects
                // rather than maps.
                Type type = new TypeToken<List<NewSortBean>>() {
                }.getType();
                List<NewSortBean> newSortBeans = new Gson().fromJson(response.toString(), type);
                if (newSortBeans != null && newSortBeans.size() > 0) {
                    callback.onSuccess(newSortBeans);
                } else {
                    callback.onError(-1, "服务器没有数据，请稍后重试");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Same as the two-argument form with no result callback.
     */
    public static void init(Application application) {
        init(application, null);
    }

    /**
     * Posts the package name and phoneFlag "0" for ad configuration, then initialises each SDK
     * named in the reply and reports to callback when one is given.
     */
    public static void init(Application application, AdConfigCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("packageLink", application.getPackageName());
        param.put("phoneFlag", "0");

        HttpClient httpClient = HttpClient.getInstance();
        DataCallback dataCallback = new DataCallback() {

            @Override
            public <T> void onSuccess(T response) {
                // A null body ends here with neither OnSuccess nor OnError.
                if (response == null) {
                    return;
                }
                Type type = new TypeToken<List<AdConfigBean>>() {
                }.getType();
                List<AdConfigBean> adConfigBeans = new Gson().fromJson(response.toString(), type);
                if (adConfigBeans != null && adConfigBeans.size() > 0) {
                    // Each entry is handled by merchantId: 1 initialises TTAdSdk and sets
                    // ttAdvertId, 2 initialises GDTADManager and sets gdtAdvertId, 3 and any other
                    // value do nothing; with repeated ids the last entry's advertId wins.
                    for (AdConfigBean adConfigBean : adConfigBeans) {
                        if (adConfigBean.getMerchantId() == 1) {
                            String appName = "";
                            PackageManager packageManager = application.getPackageManager();
                            // appName stays an empty string if the package lookup fails.
                            try {
                                appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                                        application.getPackageName(), PackageManager.GET_META_DATA)).toString();
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            TTAdSdk.init(application,
                                    new TTAdConfig.Builder()
                                            .appId(adConfigBean.getAppId())
                                            .useTextureView(false)
                                            .appName(appName)
                                            .titleBarTheme(1)
                                            .allowShowNotify(true)
                                            .allowShowPageWhenScreenLock(true)
                                            .debug(false)
                                            .directDownloadNetworkType(4, 3)
                                            .supportMultiProcess(false)
                                            .build());
                            ttAdvertId = adConfigBean.getAdvertId();
                        } else if (adConfigBean.getMerchantId() == 2) {
                            //第二个参数是APPID，而非广告位ID
                            GDTADManager.getInstance().initWith(application, adConfigBean.getAppId());
                            gdtAdvertId = adConfigBean.getAdvertId();
                        } else if (adConfigBean.getMerchantId() == 3) {

                        }
                    }
                    // OnSuccess fires only if at least one static id is non-null, which may come
                    // from an earlier init; a reply with only other merchants and no earlier ids
                    // produces no callback.
                    if (callback != null) {
                        if (ttAdvertId != null || gdtAdvertId != null) {
                            callback.OnSuccess();
                        }
                    }

                } else {
                    if (callback != null) {
                        // A null or empty parsed list reports -111.
                        callback.OnError(-111, "暂无配置数据");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.OnError(errCode, errMsg);
                }
            }
        };
        // Unlike the other requests in this class, this one is built as POST and enqueued directly
        // on HttpClient.client, with HttpCallback passing the result to dataCallback.
        Request request = httpClient.buildRequest("http://203.0.113.10:8080/information/getAdvert", param,
                HttpClient.RequestMethod.POST, Boolean.TRUE);
        HttpClient.client.newCall(request).enqueue(new HttpCallback(httpClient, dataCallback));
    }

    /**
     * Entry point once constructed; it only calls refresh() on the list view.
     */
    public void start() {
        recyclerView.refresh();
    }

    /**
     * Stops the header and footer indicators and animations, drops their view references, destroys
     * every kept ad and detaches the stat reporter; afterwards the list view's refreshHeader and
     * footerView are null.
     */
    public void destroy() {
        if (recyclerView != null) {
            ArrayList<View> headerViews = recyclerView.headerViews;
            if (headerViews != null) {
                headerViews.clear();
                recyclerView.headerViews = null;
            }
            View footerView = recyclerView.footerView;
            // Only a LoadingMoreFooter is taken apart; any other footer view is left in place.
            if (footerView instanceof LoadingMoreFooter) {
                LoadingMoreFooter footer = (LoadingMoreFooter) footerView;
                footer.loadingHint = null;
                AVLoadingIndicatorView footerProgress = footer.progressView;
                if (footerProgress != null) {
                    footerProgress.destroy();
                    footer.progressView = null;
                }
                recyclerView.footerView = null;
            }
            ArrowRefreshHeader refreshHeader = recyclerView.refreshHeader;
            if (refreshHeader != null) {
                refreshHeader.statusText = null;
                AVLoadingIndicatorView headerProgress = refreshHeader.progressView;
                if (headerProgress != null) {
                    headerProgress.destroy();
                    refreshHeader.progressView = null;
                }
                Animation upAnimation = refreshHeader.upAnimation;
                if (upAnimation != null) {
                    upAnimation.cancel();
                    refreshHeader.upAnimation = null;
                }
                Animation downAnimation = refreshHeader.downAnimation;
                if (downAnimation != null) {
                    downAnimation.cancel();
                    refreshHeader.downAnimation = null;
                }
                recyclerView.refreshHeader = null;
            }
        }

        // Ads are destroyed by their concrete SDK type and other objects are skipped; the list
        // itself is not cleared.
        if (adViews != null && adViews.size() > 0) {
            for (Object adView : adViews) {
                if (adView instanceof NativeExpressADView) {
                    ((NativeExpressADView) adView).destroy();
                } else if (adView instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) adView).destroy();
                }

            }
        }

        // The reporter's weak context and payload are cleared before it is dropped, so a later
        // reportAdEvent builds a fresh AdService.
        if (statReporter != null) {
            WeakReference<Context> contextRef = statReporter.contextRef;
            if (contextRef != null) {
                contextRef.clear();
                statReporter.contextRef = null;
            }
            statReporter.reportCallback = null;
            statReporter.reportData = null;
            statReporter = null;
        }
    }

    /**
     * Sends one ad statistic: the advert id is encrypted with SdkUtils.encryptDes and paired with
     * the device ANDROID_ID, while vtype, status and errMsg pass through; in this class GDT render
     * failure and no-ad send 0 and 1, render success 0 and 0, and a click 1 and 0.
     */
    public static void reportAdEvent(NewsCaller newsCaller, String advertId, String vtype, int status, int errMsg) {
        if (newsCaller.statReporter == null) {
            newsCaller.statReporter = new AdService(newsCaller.activity);
        }

        String encryptedAdvertId = SdkUtils.encryptDes(advertId);
        // TextUtils.isEmpty treats null as empty, so a failed lookup is retried on the next report
        // and sent as "" meanwhile.
        if (TextUtils.isEmpty(newsCaller.androidId)) {
            newsCaller.androidId = Settings.System.getString(newsCaller.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        newsCaller.statReporter.reportEvent(newsCaller.activity, newsCaller.androidId == null ? "" : newsCaller.androidId,
                encryptedAdvertId, vtype, status, errMsg, 1);
    }

    /**
     * Requests one page of news and at most one batch of ads.
     */
    public static void loadNews(NewsCaller newsCaller) {
        if (newsCaller.loadingView != null) {
            newsCaller.loadingView.setVisibility(View.GONE);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("typeId", newsCaller.typeId);
        // Fifteen records per page; the page number comes from pageIndex.
        param.put("pageSize", 15);
        param.put("pageNum", newsCaller.pageIndex);
        param.put("packageLink", newsCaller.activity.getPackageName());

        // The page result is handled by NewsListCallback with this instance.
        HttpClient.getInstance().get("http://203.0.113.10:8080/information/getInformationList", param, new NewsListCallback(newsCaller));

        // With only ttAdvertId set, TTAdSdk is always used; with only gdtAdvertId, GDT; with both,
        // preferTxAd alternates them (true loads TTAdSdk and flips to false, so the next call goes
        // to GDT); with neither, the configuration is fetched again.
        if (!newsCaller.adLoading) {
            if (!TextUtils.isEmpty(ttAdvertId)) {
                // 两种广告都已配置时轮流加载
                if (TextUtils.isEmpty(gdtAdvertId) || newsCaller.preferTxAd) {

                    // The slot and loader are built only on the first TTAdSdk load, so the width
                    // computed here is kept for all later loads.
                    if (newsCaller.ttAdNative == null) {
                        TTAdManager ttAdManager = TTAdSdk.getAdManager();
                        ttAdManager.requestPermissionIfNecessary(newsCaller.activity);

                        // 屏幕宽度换算为dp后减去边距
                        float expressViewWidth = ((float) newsCaller.activity.getResources().getDisplayMetrics().widthPixels
                                / (newsCaller.activity.getResources().getDisplayMetrics().density <= 0 ? 1 : newsCaller.activity.getResources().getDisplayMetrics().density))
                                + 0.5f - 30;

                        // Width is the screen width in dp plus 0.5 minus 30, with density guarded
                        // against zero: 1080 px at density 3 gives 360 + 0.5 - 30 = 330.5; height
                        // 0 is passed, and three ads are asked for per load.
                        newsCaller.adSlot = new AdSlot.Builder()
                                .setCodeId(ttAdvertId)
                                .setSupportDeepLink(true)
                                .setAdCount(3)
                                .setExpressViewAcceptedSize(expressViewWidth, 0)
                                .build();

                        newsCaller.ttAdNative = TTAdSdk.getAdManager().createAdNative(newsCaller.activity);
                    }
                    // Flipped before loading so the next call takes the GDT branch when both ids
                    // exist.
                    newsCaller.preferTxAd = !newsCaller.preferTxAd;
                    // Loaded ads go to NativeAdLoadListener with this instance.
                    newsCaller.ttAdNative.loadNativeExpressAd(newsCaller.adSlot, new NativeAdLoadListener(newsCaller));
                } else {
                    newsCaller.loadTXNative();
                }
            } else if (!TextUtils.isEmpty(gdtAdvertId)) {
                newsCaller.loadTXNative();
            } else {
                // init needs the activity's Application, so re-initialising is skipped when the
                // activity is gone or closing.
                if (newsCaller.activity == null || newsCaller.activity.isFinishing() || newsCaller.activity.isDestroyed()) {
                    return;
                }
                // NewsAdConfigCallback receives the result of this fresh init.
                init(newsCaller.activity.getApplication(), new NewsAdConfigCallback(newsCaller));
            }
        }
    }

    /**
     * Loads three GDT native express ads and splices them into newsItems.
     */
    public void loadTXNative() {
        // Flipped here too, so the next loadNews with both ids returns to TTAdSdk.
        preferTxAd = !preferTxAd;
        // Later calls only reload on the first NativeExpressAD, so gdtAdvertId is read just once.
        if (nativeExpressAd != null) {
            nativeExpressAd.loadAD(3);
            return;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAd = new NativeExpressAD(activity, adSize, gdtAdvertId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                try {
                    if (adList == null || adList.isEmpty()) {
                        return;
                    }

                    // Ads are inserted while the target index fits the current list, each
                    // insertion shifting later items: with 10 items, ads go to 5 (size 11) and 11
                    // (size 12), then 17 > 12 stops; with 4 items nothing is inserted and
                    // nextAdPosition stays 5.
                    int index = 0;
                    while (true) {

                        if (index < adList.size()) {
                            if (nextAdPosition <= newsItems.size()) {
                                if (adapter != null) {
                                    if (adapter.expressAdPositions == null) {
                                        adapter.expressAdPositions = new HashMap<>();
                                    }
                                    // The adapter's map records the position each ad was inserted
                                    // at.
                                    adapter.expressAdPositions.put(adList.get(index), nextAdPosition);
                                }
                                newsItems.add(nextAdPosition, adList.get(index));
                                adapter.notifyItemInserted(nextAdPosition);
                                // A step of 6 leaves five items between consecutive ads.
                                nextAdPosition += 6;
                                index++;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // Every ad of the batch is kept, including those that found no slot, so
                    // destroy releases them.
                    adViews.addAll(adList);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                reportAdEvent(NewsCaller.this, gdtAdvertId, "2", 0, 1);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                reportAdEvent(NewsCaller.this, gdtAdvertId, "2", 0, 0);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                reportAdEvent(NewsCaller.this, gdtAdvertId, "2", 1, 0);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                if (adapter != null) {
                    // The closed ad is removed and the whole list redrawn; nextAdPosition is not
                    // moved back.
                    newsItems.remove(adView);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                reportAdEvent(NewsCaller.this, gdtAdvertId, "2", 0, 1);
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Same batch size of three as the TTAdSdk slot.
        nativeExpressAd.loadAD(3);
    }
}
