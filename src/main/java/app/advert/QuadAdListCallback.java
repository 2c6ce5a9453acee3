/*
 * Decodes a response body as a code plus a list of entries and reports to a non-null ListCallback.
 * The list goes out on code 200, and a code with a message goes out otherwise.
 */
package app.advert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.http.bean.HttpResp;

import java.lang.reflect.Type;
import java.util.List;

import app.network.callback.ApiError;
import app.network.callback.ListCallback;
import app.network.callback.StringCallback;
import app.util.device.QuadsLog;

public class QuadAdListCallback implements StringCallback {
    public final ListCallback listCallback;

    public QuadAdListCallback(AdvertChecker advertChecker, ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void onSuccess(String data) {
        Type type = new TypeToken<HttpResp<List<QuadADEntry>>>() {
        }.getType();

        HttpResp<List<QuadADEntry>> resp = new Gson().fromJson(data, type);
        if (resp.getCode() == 200) {
            // Success depends only on the body's code of 200, not on whether the list has any
            // entries.
            listCallback.onSuccess(resp.getData());
        } else {
            ApiError error = new ApiError(resp.getCode());
            // The code is copied from the body, while ApiError supplies only the matching message
            // text.
            listCallback.onError(resp.getCode(), error.getMsg());
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Failures that arrive from the HTTP layer are logged first and then forwarded as they
        // are.
        QuadsLog.logError("e", "code=" + code + " ,msg=" + msg);
        listCallback.onError(code, msg);
    }
}
