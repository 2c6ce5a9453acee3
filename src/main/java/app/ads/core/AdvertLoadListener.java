package app.ads.core;

import app.advert.AdService;
import app.util.device.QuadsLog;

import com.welvaria.show.QuadsSDKManager;
import com.welvaria.show.bean.AdvertEntry;

import java.util.List;

/**
 * Logs the outcome of loading all ad types; the sdkManager argument is not kept.
 */
public class AdvertLoadListener implements AdService.AdCallback {
    public AdvertLoadListener(QuadsSDKManager sdkManager) {

    }

    @Override
    public void onSuccess(Object obj) {
        // AdvertCallback hands on the ad list it loaded.
        List<AdvertEntry> entries = (List<AdvertEntry>) obj;
        QuadsLog.logError(QuadsLog.tag, "所有广告类型数据加载成功");
    }


    @Override
    public void onError(int code, String msg) {
        String errorMsg = "code=" + code + " ,msg=" + msg;
        QuadsLog.logError(QuadsLog.tag, errorMsg);
    }
}
