/*
 * Receives the fetched reward list. On success it gives the list to QuadsAdProvider, saves it as
 * JSON for later loads and shows the first entry; otherwise it reports an error to the optional
 * callback and helper.
 */
package app.ads.core.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnRewardVideoAdCallback;

import app.download.SdkUtils;
import app.network.callback.ListCallback;

import java.util.List;

public class RewardAdLoadCallback implements ListCallback<QuadADEntry> {
    public final QuadsAdProvider provider;
    public final OnRewardVideoAdCallback callback;
    public final OnAdHelper helper;
    public final Activity activity;

    public RewardAdLoadCallback(QuadsAdProvider provider, OnRewardVideoAdCallback callback, OnAdHelper helper, Activity activity) {
        this.provider = provider;
        this.callback = callback;
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<QuadADEntry> rewards) {
        // A null or empty list is treated as an error with code 1000, and the provider's list is
        // left unchanged.
        if (rewards == null || rewards.size() == 0) {
            if (callback != null) {
                callback.onAdError("Quads", String.valueOf(1000),
                        "暂无广告位数据，请联系管理员");
            }
            if (helper != null) {
                helper.onAdError("Quads", String.valueOf(1000),
                        "暂无广告位数据，请联系管理员");
            }
            return;
        }
        provider.rewardAds = rewards;
        // Saved under the key that loadRewardVideoAd reads, so a later load can skip the network.
        SdkUtils.putPref("reward_ad_key", new Gson().toJson(rewards));
        // Resetting the index makes the new list start from its first entry.
        provider.adIndex = 0;
        provider.showNextRewardAd(activity, callback, helper);
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            // Transport failures are reported with code 1001 and the message that came back.
            callback.onAdError("Quads", String.valueOf(1001), msg);
        }
        if (helper != null) {
            helper.onAdError("Quads", String.valueOf(1001), msg);
        }
    }
}
