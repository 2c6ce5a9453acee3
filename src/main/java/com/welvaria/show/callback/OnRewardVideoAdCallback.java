/*
 * Extends the simple ad events with video completion, close clicks and reward verification
 * results.
 */
package com.welvaria.show.callback;

public interface OnRewardVideoAdCallback extends OnSimpleAdCallback {
    void onVideoComplete(String appType);

    void onCloseClicked(String appType);

    void onRewardVerify(String appType, boolean isRewordValid, String logId, String errorMsg);
}
