/*
 * Takes the result of an ad-data load through AdService.AdCallback and writes a log entry for
 * success or failure.
 */
package app.ads.core;

import app.advert.AdService;
import app.util.device.QuadsLog;

import com.welvaria.show.QuadsSDKManager;

public class AdvertLoadListener implements AdService.AdCallback {
    public AdvertLoadListener(QuadsSDKManager sdkManager) {

    }

    @Override
    public void onSuccess(Object data) {
        QuadsLog.logError(QuadsLog.tag, "所有广告类型数据加载成功");
    }


    @Override
    public void onError(int code, String msg) {
        // Joins both values into one line, e.g. code 3 and msg "timeout" give "code=3
        // ,msg=timeout".
        String errorMsg = "code=" + code + " ,msg=" + msg;
        QuadsLog.logError(QuadsLog.tag, errorMsg);
    }
}
