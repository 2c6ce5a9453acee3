/*
 * Receives loaded express ad objects for an app type, or an error with advert id and message.
 */
package com.welvaria.show.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public interface OnDrawAdCallback {
    void onAdShow(String appType, List<TTNativeExpressAd> ads);

    void onAdError(String appType, String advertId, String message);
}
