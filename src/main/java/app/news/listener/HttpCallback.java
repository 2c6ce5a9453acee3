/*
 * Turns OkHttp results into DataCallback calls, posting each one to the HttpClient's handler so
 * the callback runs on that handler's looper thread instead of OkHttp's worker thread. A
 * successful response whose JSON code is 200 yields its data field; every other outcome becomes
 * onError, with -1 unless the HTTP status is 404 or 500.
 */
package app.news.listener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpCallback implements Callback {
    public final HttpClient client;
    public final DataCallback callback;

    public HttpCallback(HttpClient client, DataCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1, e.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read here on the worker thread, before posting, because string() does
            // blocking I/O and consumes the body.
            String body = response.body().string();
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject res = new JSONObject(body);
                        if (res.getInt("code") == 200) {
                            // opt returns null rather than throwing when data is absent, so
                            // onSuccess may receive null.
                            Object data = res.opt("data");
                            callback.onSuccess(data);
                        } else {
                            callback.onError(-1, res.getString("message"));
                        }
                    } catch (Exception e) {
                        // Catches malformed JSON and a missing code or message key alike.
                        callback.onError(-1, e.getMessage());
                    }
                }
            });
        } else {
            response.close();
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    String res = response.toString();
                    // The status is read from OkHttp's response text, for example
                    // "Response{protocol=http/1.1, code=404, message=Not Found, url=...}" selects
                    // the 404 branch.
                    if (res.contains("code=500")) {
                        callback.onError(500, "code=500,Internal Server Error");
                    } else if (res.contains("code=404")) {
                        callback.onError(404, "code=404,message=Not Found");
                    } else {
                        callback.onError(-1, response.toString());
                    }
                }
            });
        }
    }
}
