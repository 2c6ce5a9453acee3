/*
 * Forwards reward video events to the OnRewardVideoAdCallback, tagging each with the "Quads"
 * source. Only show, click and video error also reach the optional OnAdHelper. Close, completion
 * and reward verification go to the main callback alone, and a skip is ignored.
 */
package app.ads.core.api;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnRewardVideoAdCallback;

public class RewardVideoListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final OnRewardVideoAdCallback rewardCallback;

    public final OnAdHelper helper;

    public RewardVideoListener(BytedanceAdAdapter bytedanceAdAdapter, OnRewardVideoAdCallback callback, OnAdHelper adCallBackListener) {
        rewardCallback = callback;
        helper = adCallBackListener;
    }

    //展示
    @Override
    public void onAdShow() {
        rewardCallback.onAdShow("Quads");
        if (helper != null) {
            helper.onAdShow("Quads");
        }
    }

    //点击事件
    @Override
    public void onAdVideoBarClick() {
        rewardCallback.onAdClicked("Quads");
        if (helper != null) {
            helper.onAdClicked("Quads");
        }
    }

    //关闭事件
    @Override
    public void onAdClose() {
        // Close is not forwarded to the helper.
        rewardCallback.onCloseClicked("Quads");
    }

    //播放完成
    @Override
    public void onVideoComplete() {
        rewardCallback.onVideoComplete("Quads");
    }

    //异常
    @Override
    public void onVideoError() {
        // This event carries no code or message, so a fixed code 1001 and a fixed message are sent
        // instead.
        rewardCallback.onAdError("Quads", "1001", "视频加载异常");
        if (helper != null) {
            helper.onAdError("Quads", "1001", "视频加载异常");
        }
    }

    //激励校验回调
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // rewardAmount is passed as a decimal string; for example 10 becomes "10".
        rewardCallback.onRewardVerify("Quads", rewardVerify, String.valueOf(rewardAmount), rewardName);
    }

    @Override
    public void onSkippedVideo() {

    }
}
