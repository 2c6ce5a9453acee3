package app.news.listener;

import com.welvaria.show.news.AdConfigCallback;
import com.welvaria.show.news.NewsCaller;

/**
 * 新闻广告配置回调
 */
public class NewsAdConfigCallback implements AdConfigCallback {
    public final NewsCaller caller;

    /**
     * 构造函数
     * @param caller 调用者
     */
    public NewsAdConfigCallback(NewsCaller caller) {
        this.caller = caller;
    }

    /**
     * 广告拉取配置成功
     */
    @Override
    public void OnSuccess() {
    }

    /**
     * 广告拉取配置失败
     *
     * @param code 错误码
     * @param message 错误信息
     */
    @Override
    public void OnError(int code, String message) {
        // 仅错误码-111时设置广告标志位
        if (code == -111) {
            NewsCaller.setAdLoading(caller, true);
        }
    }
}
