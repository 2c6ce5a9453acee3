/*
 * Receives express ads loaded by the ad SDK and splices them into the caller's news list, one
 * every six positions starting at caller.nextAdPosition, notifying the adapter of each insertion.
 * Each inserted ad gets an interaction listener that reports click, render-success and
 * render-failure events through NewsCaller.reportAdEvent, and a load failure is reported with the
 * same arguments as a render failure. The received ads are then kept in caller.adViews.
 */
package app.news.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welvaria.show.news.NewsCaller;

import java.util.List;

/**
 * NativeAdLoad回调
 */
public class NativeAdLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * This listener changes the caller's newsItems, nextAdPosition, adapter and adViews directly.
     */
    public final NewsCaller caller;

    /**
     * 构造函数
     * @param caller 调用者
     */
    public NativeAdLoadListener(NewsCaller caller) {
        this.caller = caller;
    }

    /**
     * 失败事件上报
     *
     * @param code 错误码
     * @param message 错误信息
     */
    @Override
    public void onError(int code, String message) {
        // 信息流广告失败埋点
        NewsCaller.reportAdEvent(caller, NewsCaller.ttAdvertId,
                "1", 0, 1);
    }

    /**
     * 广告加载成功
     *
     * @param ads 广告数据
     */
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // 根据List<TTNativeExpressAd>数据添加集合
        try {
            // Null or empty input returns before touching newsItems or adViews.
            if (ads == null || ads.isEmpty()) {
                return;
            }
            // With nextAdPosition 5 and 20 news items, ads go to 5, 11, 17 and 23 (23 equals the
            // size then, so it appends), then 29 exceeds the size of 24 and the loop stops.
            for (TTNativeExpressAd ad : ads) {
                // 插入位置超出列表时停止
                if (caller.nextAdPosition
                        > caller.newsItems.size()) {
                    // Ads skipped by this break are not shown but are still added to adViews
                    // below.
                    break;
                }
                // Inserting shifts later items down by one, so adding 6 afterwards leaves five
                // news items between consecutive ads.
                caller.newsItems.add(caller.nextAdPosition,
                        ad);
                // 当前页面RecyclerView 新增一行
                caller.adapter.notifyItemInserted(
                        caller.nextAdPosition);
                // 下一个广告插入位置
                caller.nextAdPosition +=
                        6;
                // 关于广告条目的交互事件监控
                ad.setExpressInteractionListener(
                    new TTNativeExpressAd.ExpressAdInteractionListener() {

                    /**
                     * 广告曝光监控
                     * @param view 广告视图
                     * @param type 广告类型
                     */
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    /**
                     * 广告点击
                     * @param view 广告视图
                     * @param type 广告类型
                     */
                    @Override
                    public void onAdClicked(View view, int type) {
                        // 信息流广告点击埋点
                        NewsCaller.reportAdEvent(caller, NewsCaller.ttAdvertId,
                                "1", 1, 0);
                    }

                    /**
                     * 渲染失败
                     * @param view 广告视图
                     * @param msg 失败信息
                     * @param code 渲染失败码
                     */
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // 信息流广告失败埋点
                        NewsCaller.reportAdEvent(caller, NewsCaller.ttAdvertId,
                                "1", 0, 1);
                    }

                    /**
                     * 广告渲染成功
                     * @param view 广告视图
                     * @param width 宽度
                     * @param height 高度
                     */
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 信息流广告曝光埋点
                        NewsCaller.reportAdEvent(caller, NewsCaller.ttAdvertId,
                                "1", 0, 0);
                    }
                });
            }
            // 保存已加载的广告
            caller.adViews.addAll(ads);
        } catch (Exception e) {
            // 异常数据-忽略
        }
    }
}
