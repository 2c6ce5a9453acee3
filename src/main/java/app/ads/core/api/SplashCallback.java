/*
 * Handles the result of the splash risk report. On success it switches to the UI thread and shows
 * the splash view with the provider's ids. On failure it reports code 1005 to the callback and
 * helper on the UI thread.
 */
package app.ads.core.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvaria.show.callback.OnAdHelper;
import com.welvaria.show.callback.OnScreenAdCallback;
import com.welvaria.show.widget.SplashScreenView;

import app.network.callback.TypedCallback;
import app.util.device.QuadsLog;

public class SplashCallback implements TypedCallback {
    public final QuadsAdProvider provider;
    public final Activity activity;
    public final SplashScreenView view;
    public final OnScreenAdCallback callback;
    public final OnAdHelper helper;
    public final ViewGroup container;

    public SplashCallback(QuadsAdProvider provider, Activity activity, SplashScreenView view, OnScreenAdCallback callback, OnAdHelper helper, ViewGroup container) {
        this.provider = provider;
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.helper = helper;
        this.container = container;
    }

    public void onSecurityPassed() {
        // Writes this log line only when logging is enabled.
        if (QuadsLog.enabled) {
            Log.d("Quads", "设备安全");
        }
        // runOnUiThread keeps the view work on the main thread, whichever thread delivered the
        // result.
        activity.runOnUiThread(() -> showSplash(activity,
                view,
                callback,
                helper,
                container));
    }

    @Override
    public void onError(int code, String msg) {
        QuadsLog.logError("Quads", "code=" + code + " ,msg=" + msg);
        String msgTemp = msg;
        // An empty message is replaced by a fixed IP-restriction text before it is reported.
        if (TextUtils.isEmpty(msgTemp)) {
            msgTemp = "您的ip被限制，请明天再试";
        }
        final String message = msgTemp;
        activity.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdError("Quads", String.valueOf(1005), message);
            }
            if (helper != null) {
                helper.onAdError("Quads", String.valueOf(1005), message);
            }
        });
    }

    @Override
    public void onSuccess(Object data) {
        // Any data returned is ignored; success alone is enough to show the splash.
        onSecurityPassed();
    }


    private void showSplash(Activity activity,
                            SplashScreenView view,
                            OnScreenAdCallback callback,
                            OnAdHelper helper,
                            ViewGroup container) {
        if (QuadsLog.enabled) {
            // A debug toast, shown only when logging is enabled.
            Toast.makeText(activity.getApplicationContext(), "设备安全", Toast.LENGTH_SHORT).show();
        }
        // The view gets both listeners before it is shown. provider.appId and provider.userId are
        // read at this moment, so the values stored by init are the ones used.
        view.setOnStartScreenListener(callback);
        view.setOnAdHelperCallback(helper);
        view.show(activity, container, provider.appId, provider.userId);
    }
}
