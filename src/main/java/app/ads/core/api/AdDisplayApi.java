package app.ads.core.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnDrawAdCallback;
import com.welvaria.show.callback.OnInfoStreamAdCallback;
import com.welvaria.show.callback.OnInteractionAdCallback;
import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.callback.OnSimpleAdCallback;

/**
 * 广告展示能力接口，定义通用展示相关行为。
 */
public interface AdDisplayApi {

    /**
     * 初始化广告SDK
     */
    void initialize();

    // ==================== 展示广告接口 ====================

    /**
     * 加载开屏广告
     *
     * @param activity    Activity上下文
     * @param codeId      广告代码位ID
     * @param container   广告容器
     * @param callback    广告回调
     * @param helper      广告辅助回调
     */
    void loadScreenAd(Activity activity, String codeId,
            ViewGroup container, OnScreenAdCallback callback, OnAdHelper helper);
    /**
     * 加载插屏广告
     *
     * @param codeId            广告代码位ID
     * @param container         广告容器
     * @param expressViewWidth  广告宽度
     * @param expressViewHeight 广告高度
     * @param adCount           请求广告数量
     * @param callback          广告回调
     * @param helper            广告辅助回调
     */
    void loadInteractionAd(String codeId,ViewGroup container,
            int expressViewWidth, float expressViewHeight, int adCount, OnInteractionAdCallback callback, OnAdHelper helper);

    /**
     * 加载Draw广告
     *
     * @param activity          Activity上下文
     * @param codeId            广告代码位ID
     * @param adCount           请求广告数量
     * @param callback          广告回调
     * @param helper            广告辅助回调
     */
    void loadDrawAd(Activity activity, String codeId,
            int adCount,  OnDrawAdCallback callback, OnAdHelper helper);

    /**
     * 加载信息流广告
     *
     * @param activity          Activity上下文
     * @param codeId            广告代码位ID
     * @param adContainer       广告容器
     * @param expressViewWidth  广告宽度
     * @param expressViewHeight 广告高度
     * @param adCount           请求广告数量
     * @param callback          广告回调
     * @param helper            广告辅助回调
     */
    void loadInfoStreamAd(Activity activity, String codeId,
            ViewGroup adContainer, float expressViewWidth, float expressViewHeight, int adCount,
            OnInfoStreamAdCallback callback, OnAdHelper helper);

    /**
     * 加载普通广告
     *
     * @param activity          Activity上下文
     * @param codeId            广告代码位ID
     * @param adContainer       广告容器
     * @param expressViewWidth  广告宽度
     * @param expressViewHeight 广告高度
     * @param callback          广告回调
     * @param helper            广告辅助回调
     */
    void loadSimpleAd(Activity activity, String codeId, FrameLayout adContainer,
            int expressViewWidth, int expressViewHeight, OnSimpleAdCallback callback, OnAdHelper helper);

    /**
     * 加载激励视频广告
     *
     * @param activity   Activity上下文
     * @param codeId     广告代码位ID
     * @param userId     用户ID
     * @param callback   广告回调
     * @param helper     广告辅助回调
     */
    void loadRewardVideoAd(Activity activity, String codeId, String userId,
            OnRewardVideoAdCallback callback, OnAdHelper helper);


    // ==================== 生命周期 ====================

    /**
     * 销毁广告资源
     */
    void destroy();

    /**
     * 释放广告资源
     */
    void release();

    /**
     * 暂停广告活动
     */
    void pause();

    /**
     * 恢复广告活动
     */
    void resume();
}
