package app.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK's HTTP client: JSON posts and GETs through OkHttp, answered on the main thread by HttpCallback.
 */
public class HttpClient {
    /**
     * Setting (a system property) that points every URL the code names at another server, given as
     * scheme://host:port, e.g. the local stand-in server; unset, the URLs stay as the code names them.
     */
    public static final String SERVER_PROPERTY = "quads.server";

    public static HttpClient instance;

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Answers reach the main thread through this handler, made when the single instance is first
     * built.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One client for the process, so all calls share OkHttp's connection pool and timeouts.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Sends the JSON text as the request body.
     */
    public void post(String url, String json, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(resolve(url)).post(body).build();
        client.newCall(request).enqueue(new HttpCallback(this, callback));
    }

    public void request(String url, StringCallback callback) {
        Request request = new Request.Builder().url(resolve(url)).get().build();
        client.newCall(request).enqueue(new HttpCallback(this, callback));
    }

    /**
     * Replaces the scheme, host and port of the url with the server that SERVER_PROPERTY names, if any.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty setting counts as unset.
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The path starts at the first "/" after "://", so "/x?y" is kept with its query and only
        // what comes before it is replaced. A url with no such "/" becomes the setting alone.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
