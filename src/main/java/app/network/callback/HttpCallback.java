/*
 * Adapts an OkHttp Callback to StringCallback and posts every result through the client's handler
 * before calling back. Failures are sorted by exception type into code 1001 for parse errors, 1002
 * for connection failures, 1003 for timeouts and 1000 for anything else, each with a fixed
 * message. Responses are read in full on the calling thread, then delivered as a success for a 2xx
 * status or as an ApiError code and message otherwise.
 */
package app.network.callback;

import android.net.ParseException;
import android.util.MalformedJsonException;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class HttpCallback implements Callback {
    public final HttpClient client;
    public final StringCallback callback;

    public HttpCallback(HttpClient client, StringCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                ApiError error;
                // The checks run in order and the first matching type decides. For example, a
                // SocketTimeoutException is not a ConnectException, so it falls through to 1003.
                if ((Object) e instanceof JsonParseException || (Object) e instanceof JSONException
                        || (Object) e instanceof ParseException || e instanceof MalformedJsonException) {
                    error = new ApiError(e, 1001);
                    error.setMsg("数据解析错误");
                } else if (e instanceof ConnectException) {
                    error = new ApiError(e, 1002);
                    error.setMsg("请检查网络连接");
                } else if (e instanceof SocketTimeoutException) {
                    error = new ApiError(e, 1003);
                    error.setMsg("网络超时");
                } else {
                    error = new ApiError(e, 1000);
                    error.setMsg("出错了，请重试");
                }
                callback.onError(error.getCode(), error.getMsg());
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Body and status are captured here because the posted lambda runs later on the handler's
        // thread. The string() call reads the whole body and closes it, so it can run only once.
        String result = response.body().string();
        int code = response.code();
        // isSuccessful holds for status codes 200 to 299. For example, 204 reaches onSuccess with
        // whatever body was read, while 404 reaches onError.
        boolean successful = response.isSuccessful();
        client.handler.post(() -> {
            if (successful) {
                callback.onSuccess(result);
            } else {
                ApiError error = new ApiError(code);
                callback.onError(error.getCode(), error.getMsg());
            }
        });
    }
}
