/*
 * Parses an HTTP body into a list of advert entries, stores it on the shared AdService and passes
 * the result to an optional AdCallback. Errors from transport or from the body's code clear the
 * stored list and reach the callback as a code and message.
 */
package app.advert;

import com.google.gson.reflect.TypeToken;
import com.welvaria.show.bean.AdvertEntry;
import com.welvaria.show.http.bean.HttpResp;

import java.lang.reflect.Type;
import java.util.List;

import app.network.callback.ApiError;
import app.network.callback.StringCallback;
import app.util.device.QuadsLog;

public class AdvertCallback implements StringCallback {
    public final AdService adService;
    public final AdService.AdCallback callback;

    public AdvertCallback(AdService adService, AdService.AdCallback callback) {
        this.adService = adService;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        QuadsLog.logError("Quads", "code=" + code + " ,msg=" + msg);
        // Clearing the stored list means that after a failure nobody reads a list left from an
        // earlier successful request.
        adService.adverts = null;
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    @Override
    public void onSuccess(String data) {
        // Cleared before parsing, so if fromJson throws or the body code is not 200, the stored
        // list stays null.
        adService.adverts = null;
        Type type = new TypeToken<HttpResp<List<AdvertEntry>>>() {
        }.getType();

        HttpResp<List<AdvertEntry>> resp = adService.gson.fromJson(data, type);
        // Only a body code of 200 counts as success. Any other code, for example 500, goes to
        // ApiError, and the callback gets that code with ApiError's message for it.
        if (resp.getCode() == 200) {
            adService.adverts = resp.getData();
            if (callback != null) {
                callback.onSuccess(resp.getData());
            }
        } else {
            ApiError error = new ApiError(resp.getCode());
            if (callback != null) {
                callback.onError(error.getCode(), error.getMsg());
            }
        }
    }
}
