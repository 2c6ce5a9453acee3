/*
 * Base ad event callback: shown, failed with advert id and code, or clicked.
 */
package com.welvaria.show.callback;

public interface OnSimpleAdCallback {
    void onAdShow(String appType);

    void onAdError(String appType, String advertId, String errorCode);

    void onAdClicked(String appType);
}
