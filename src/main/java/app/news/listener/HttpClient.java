/*
 * Holds a shared OkHttpClient with 15-second connect, read and write timeouts and builds GET or
 * POST requests carrying a sign header. get enqueues a call asynchronously and hands the result to
 * an HttpCallback, which posts back through this object's handler.
 */
package app.news.listener;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {
    public static HttpClient instance;
    /**
     * Static and reassigned by every constructor call, so constructing another HttpClient replaces
     * the client that all instances use.
     */
    public static OkHttpClient client;

    public enum RequestMethod {
        GET,
        POST
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this HttpClient, which is
     * where HttpCallback's posted runnables run.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .build();

    }

    public void get(String url, Map<String, Object> params, DataCallback callback) {
        // The request is tagged with Boolean true, which can be read back through Request.tag().
        Request request = buildRequest(url, params, RequestMethod.GET, true);
        client.newCall(request).enqueue(new HttpCallback(this, callback));
    }

    public final Request buildRequest(String url, Map<String, Object> params, RequestMethod method, Object tag) {
        Request.Builder builder = new Request.Builder();
        builder.tag(tag);
        builder.addHeader("sign", "YOUR_SIGN_KEY");

        if (method == RequestMethod.GET) {
            if (params != null && params.size() != 0) {
                StringBuilder sbUrl = new StringBuilder();
                sbUrl.append(url).append("?");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Keys are appended as they are and values URL-encoded. {a=1, b=x y} gives
                    // url?a=1&b=x%20y. A null value throws here.
                    sbUrl.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue().toString())).append("&");
                }
                // Drops the trailing '&' left by the loop; null or empty params skip the query and
                // use the URL unchanged.
                sbUrl.deleteCharAt(sbUrl.length() - 1);
                builder.url(app.network.callback.HttpClient.resolve(sbUrl.toString()));
            } else {
                builder.url(app.network.callback.HttpClient.resolve(url));
            }
            builder.get();
        } else if (method == RequestMethod.POST) {
            builder.url(app.network.callback.HttpClient.resolve(url));
            // params are serialized as a JSON object for the POST body; null params give the body
            // "null".
            String json = new Gson().toJson(params);
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            builder.post(body);
        }

        return builder.build();
    }
}
