/*
 * Reports show, click and error events, each tagged with an app type.
 */
package com.welvaria.show.callback;

public interface OnInteractionAdCallback {
    void onAdShow(String appType);

    void onAdClicked(String appType);

    void onAdError(String appType, String advertId, String errorCode);
}
