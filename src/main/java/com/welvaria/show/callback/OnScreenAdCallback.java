/*
 * Adds countdown end, timeout and skip events to the simple ad callback.
 */
package com.welvaria.show.callback;

public interface OnScreenAdCallback extends OnSimpleAdCallback {
    void onAdTimeOver(String appType);

    void onAdTimeOut(String appType, String advertId);

    void onAdTimeSkip(String appType);
}
