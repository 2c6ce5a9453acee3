package app.advert;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.welvaria.show.bean.AdvertEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

import app.network.callback.HttpClient;

/**
 * Loads the SDK's ad list and posts its statistics: ad shows, clicks and errors, and news-feed ad events.
 */
public class AdService {
    /**
     * Each URL goes through HttpClient.resolve, so the server setting can replace its scheme, host
     * and port.
     */
    public static final String ADVERT_LIST_URL = "http://203.0.113.10:8080/ad/getAdvertList";
    public static final String REPORT_URL = "http://203.0.113.10:8080/ad/report";
    public static final String EVENT_URL = "http://203.0.113.10:8080/information/reportEvent";

    public Gson gson = new Gson();
    public List<AdvertEntry> adverts;
    /**
     * Weak, so the service keeps no context alive. QuadsSDKManager passes the application context.
     */
    public WeakReference<Context> contextRef;
    /** answers the report requests; made with the first report */
    public IntCallback reportCallback;
    /** the report last sent */
    public JSONObject reportData;

    public AdService(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Loads every ad type into adverts and answers through callback.
     */
    public void loadAdverts(AdCallback callback) {
        // The ad list is asked for per app, by its package name.
        String url = ADVERT_LIST_URL + "?packageLink=" + contextRef.get().getPackageName();
        HttpClient.getInstance().request(url, new AdvertCallback(this, callback));
    }

    /**
     * Posts one ad statistic: a show, or a click (click 1), or an error (error 1).
     */
    public void report(Activity activity, String slotId, String adName, String adId, int click, int error, int position) {
        JSONObject data = new JSONObject();
        try {
            data.put("slotId", slotId);
            data.put("adName", adName);
            data.put("adId", adId);
            data.put("click", click);
            data.put("error", error);
            data.put("position", position);
            data.put("packageLink", activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(REPORT_URL, data);
    }

    /**
     * Posts one news-feed ad event of an ad SDK (vtype "1" or "2"): a show, a click (status 1) or an error (errMsg 1).
     */
    public void reportEvent(Activity activity, String androidId, String advertId, String vtype, int status, int errMsg, int type) {
        JSONObject data = new JSONObject();
        try {
            data.put("androidId", androidId);
            data.put("advertId", advertId);
            data.put("vtype", vtype);
            data.put("status", status);
            data.put("errMsg", errMsg);
            data.put("type", type);
            data.put("packageLink", activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(EVENT_URL, data);
    }

    public final void send(String url, JSONObject data) {
        // One callback answers every post. It is made on the first send.
        if (reportCallback == null) {
            reportCallback = new IntCallback(this, null);
        }
        // Holds only the last report: each send replaces the one before, even while that one is
        // still in flight.
        reportData = data;
        HttpClient.getInstance().post(url, reportData.toString(), reportCallback);
    }

    public interface AdCallback {
        void onSuccess(Object data);

        void onError(int code, String msg);
    }
}
