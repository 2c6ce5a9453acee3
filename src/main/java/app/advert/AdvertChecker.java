/*
 * Posts the given params to a fixed check endpoint and turns the reply into a boolean for the
 * caller. The reply is read as a code plus integer data. Success is reported only when the code is
 * 200 and the data is 1. Every other outcome, including transport failures from HttpClient,
 * reaches callback.onError.
 */
package app.advert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaria.show.http.bean.HttpResp;

import java.lang.reflect.Type;

import app.network.callback.ApiError;
import app.network.callback.HttpClient;
import app.network.callback.StringCallback;
import app.network.callback.TypedCallback;
import app.util.device.QuadsLog;

public class AdvertChecker {
    public void checkAdvert(String params, TypedCallback<Boolean> callback){
        String url = "http://203.0.113.1:8080/checkAdvertising";
        QuadsLog.logDebug("广告观看：url:" + url);
        QuadsLog.logDebug("广告观看：params:" + params);
        // Callback must be non-null, because it is called here without a null check.
        HttpClient.getInstance().post(url, params, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                Type type = new TypeToken<HttpResp<Integer>>() {
                }.getType();

                HttpResp<Integer> resp = new Gson().fromJson(data, type);
                if (resp.getCode() == 200) {
                    // data == 1 means the ad view was accepted
                    if (resp.getData() != null && resp.getData() == 1) {
                        callback.onSuccess(true);
                    } else {
                        // This branch covers null data or any value other than 1, for example code
                        // 200 with data 0. The error code is fixed at -1 and the message comes
                        // from the reply.
                        QuadsLog.logError("e", "code=" + resp.getData() + " ,msg=广告回调失败");
                        callback.onError(-1, resp.getMessage());
                    }
                } else {
                    ApiError error = new ApiError(resp.getCode());
                    // Passes the body's own code but takes the message from ApiError.
                    callback.onError(resp.getCode(), error.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                QuadsLog.logError("e", "code=" + code + " ,msg=" + msg);
                callback.onError(code, msg);
            }
        });
    }
}
