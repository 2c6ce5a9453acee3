/*
 * Parses an HTTP body as a code plus integer data and passes it to an optional
 * AdService.AdCallback. Unlike AdvertCallback, it never touches AdService's stored advert list.
 */
package app.advert;

import com.google.gson.reflect.TypeToken;
import com.welvaria.show.http.bean.HttpResp;

import java.lang.reflect.Type;

import app.network.callback.ApiError;
import app.network.callback.StringCallback;
import app.util.device.QuadsLog;

public class IntCallback implements StringCallback {
    public final AdService adService;
    public final AdService.AdCallback callback;

    public IntCallback(AdService adService, AdService.AdCallback callback) {
        this.adService = adService;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        QuadsLog.logError("Quads", "code=" + code + " ,msg=" + msg);
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    @Override
    public void onSuccess(String data) {
        Type type = new TypeToken<HttpResp<Integer>>() {
        }.getType();

        HttpResp<Integer> resp = adService.gson.fromJson(data, type);

        // Only a body code of 200 counts as success. The integer is passed on as parsed, even when
        // it is null.
        if (resp.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess(resp.getData());
            }
        } else {
            if (callback != null) {
                // For a non-200 body, both the code and the message sent to the callback come from
                // ApiError.
                ApiError error = new ApiError(resp.getCode());
                callback.onError(error.getCode(), error.getMsg());
            }
        }
    }
}
