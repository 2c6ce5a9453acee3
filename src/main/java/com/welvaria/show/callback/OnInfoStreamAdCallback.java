/*
 * Reports show, error, click and close events of a stream ad, each tagged with an app type.
 */
package com.welvaria.show.callback;

public interface OnInfoStreamAdCallback {
    void onAdShow(String appType);

    void onAdError(String appType, String advertId, String message);

    void onClicked(String appType);

    void onClose(String appType);
}
