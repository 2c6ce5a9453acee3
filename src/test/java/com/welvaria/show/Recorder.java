/*
 * Implements every ad callback interface the tests hand to a provider, so one object can serve as
 * screen, reward, info stream, interaction or draw callback, or as helper. Tests pass two separate
 * instances so that callback events and helper events end up in different lists.
 */
package com.welvaria.show;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnDrawAdCallback;
import com.welvaria.show.callback.OnInfoStreamAdCallback;
import com.welvaria.show.callback.OnInteractionAdCallback;
import com.welvaria.show.callback.OnRewardVideoAdCallback;
import com.welvaria.show.callback.OnScreenAdCallback;

import java.util.ArrayList;
import java.util.List;

/** Records the ad callbacks a host receives, in order: "show", "click", "error:<code>", ... */
public class Recorder implements OnScreenAdCallback, OnRewardVideoAdCallback, OnAdHelper, OnInfoStreamAdCallback,
        OnInteractionAdCallback, OnDrawAdCallback {
    /**
     * Public and mutable so tests can compare the whole list or read its last entry.
     */
    public final List<String> events = new ArrayList<>();

    public boolean has(String event) {
        return events.contains(event);
    }

    @Override public void onAdShow(String appType) { events.add("show"); }
    /**
     * The list form is told apart from the plain show by its ad count: a load of two draw ads
     * records show:2.
     */
    @Override public void onAdShow(String appType, List<TTNativeExpressAd> ads) { events.add("show:" + ads.size()); }
    /**
     * Only the code is kept, so error entries compare by code alone.
     */
    @Override public void onAdError(String appType, String code, String message) { events.add("error:" + code); }
    @Override public void onAdClicked(String appType) { events.add("click"); }
    /**
     * Both click methods record the same entry, so the lists do not tell which interface reported
     * a click.
     */
    @Override public void onClicked(String appType) { events.add("click"); }
    @Override public void onClose(String appType) { events.add("close"); }
    @Override public void onAdTimeOver(String appType) { events.add("over"); }
    @Override public void onAdTimeOut(String appType, String message) { events.add("timeout"); }
    @Override public void onAdTimeSkip(String appType) { events.add("skip"); }
    @Override public void onVideoComplete(String appType) { events.add("complete"); }
    /**
     * onClose and onCloseClicked both record "close".
     */
    @Override public void onCloseClicked(String appType) { events.add("close"); }
    /**
     * Only valid is kept, for example reward:true.
     */
    @Override public void onRewardVerify(String appType, boolean valid, String logId, String msg) { events.add("reward:" + valid); }
}
