/*
 * Checks the SDK's public helper calls: formatting of read counts and how device and event risk
 * answers are sorted into passed, clean, risky and failed. It also covers the risk event request
 * body, mapping of HTTP failures to codes and messages, and the server override setting. Device
 * and status bar queries, the log switch, download notifications and the trust classes are checked
 * as well. Answers turns every callback into a string in one shared list, so tests assert on the
 * order and wording of what came back.
 */
package com.welvaria.show;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;

import com.welvaria.show.example.Running;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import app.download.SdkUtils;
import app.download.TrustAllHostnameVerifier;
import app.download.TrustAllManager;
import app.network.callback.HttpCallback;
import app.network.callback.HttpClient;
import app.network.callback.StringCallback;
import app.network.callback.TypedCallback;
import app.notify.NotificationHelper;
import app.risk.GsonRiskCallback;
import app.risk.JsonRiskCallback;
import app.risk.RiskCallback;
import app.util.device.QuadsLog;
import app.util.device.SystemPropertyReader;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    Application app = RuntimeEnvironment.getApplication();
    List<String> answers = new ArrayList<>();

    /**
     * One object serves as string, risk and typed callback. onSuccess(Boolean) records only
     * "pass", and errors become "code:message".
     */
    class Answers implements StringCallback, RiskCallback, TypedCallback<Boolean> {
        @Override public void onSuccess(String data) { answers.add(data); }
        @Override public void onSuccess(Boolean data) { answers.add("pass"); }
        @Override public void onPassed(int code) { answers.add("clean:" + code); }
        @Override public void onError(int code, String msg) { answers.add(code + ":" + msg); }
    }

    @Test
    public void formatsReadCounts() {
        // Empty and zero both format to an empty string; 9999 is kept as it is.
        assertEquals("", SdkUtils.formatCount(""));
        assertEquals("", SdkUtils.formatCount("0"));
        assertEquals("9999", SdkUtils.formatCount("9999"));
        // Above 9999 the count is shown in units of ten thousand with one decimal. 15500 is 1.55
        // and gives 1.6, so a half rounds up.
        assertEquals("1.6", SdkUtils.formatCount("15500"));
    }

    @Test
    public void riskAnswersAreSortedIntoCleanRiskyAndFailed() {
        GsonRiskCallback device = new GsonRiskCallback(new Answers());
        // An empty body counts as an empty result, code 1000.
        device.onSuccess("");
        // Code 1901 is reported as an error with its own message, without looking for labels.
        device.onSuccess("{\"code\":1901}");
        // Code 1100 with an empty riskLable list is passed on through onPassed.
        device.onSuccess("{\"code\":1100,\"riskLable\":[]}");
        // With a label, the message joins description, first-level label and last active time on
        // separate lines; timestamp 0 formats as a 1970-01-01 date.
        device.onSuccess("{\"code\":1100,\"riskLable\":[{\"timestamp\":0,\"riskDescription\":\"模拟器\",\"riskLabel1\":\"fake\"}]}");
        JsonRiskCallback event = new JsonRiskCallback(new Answers());
        // The event callback reads riskLevel instead. PASS goes to onSuccess(Boolean), REJECT to
        // an error carrying the detail description, and code 1902 to its own message even with
        // REJECT.
        event.onSuccess("{\"code\":1100,\"riskLevel\":\"PASS\"}");
        event.onSuccess("{\"code\":1100,\"riskLevel\":\"REJECT\",\"detail\":{\"description\":\"频繁\"}}");
        event.onSuccess("{\"code\":1902,\"riskLevel\":\"REJECT\"}");
        assertEquals("1000:风险评估结果为空", answers.get(0));
        assertEquals("1901:QPS超限", answers.get(1));
        assertEquals("clean:1100", answers.get(2));
        assertTrue(answers.get(3).startsWith("1100:风险描述：模拟器\n一级风险标签标识：fake\n上次活跃时间：1970-01-01"));
        assertEquals("pass", answers.get(4));
        assertEquals("1100:频繁", answers.get(5));
        assertEquals("1902:您的ip被限制，请明天再试", answers.get(6));

        // For a body that is not JSON, the device callback reports an empty result and the event
        // callback a failed assessment. An event answer with no code also counts as failed.
        device.onSuccess("<html>");
        event.onSuccess("<html>");
        event.onSuccess("{\"riskLevel\":\"PASS\"}");
        assertEquals(List.of("1000:风险评估结果为空", "1000:风险评估失败", "1000:风险评估失败"), answers.subList(7, 10));
    }

    @Test
    public void theRiskEventCarriesTheTimeInMilliseconds() throws Exception {
        List<String> posted = new ArrayList<>();
        // Replacing HttpClient.instance captures the posted JSON instead of sending it. The
        // finally block puts null back so the replacement does not reach other tests.
        HttpClient.instance = new HttpClient() {
            @Override
            public void post(String url, String json, StringCallback callback) {
                posted.add(json);
            }
        };
        long before = System.currentTimeMillis();
        try {
            SdkUtils.reportRiskEvent("token", 7, new Answers());
        } finally {
            HttpClient.instance = null;
        }
        // The data timestamp must fall between the clock readings before and after the call, which
        // only holds if it is in milliseconds.
        long sent = new JSONObject(posted.get(0)).getJSONObject("data").getLong("timestamp");
        assertTrue(sent >= before && sent <= System.currentTimeMillis());
    }

    @Test
    public void httpErrorsAreMappedToCodesAndMessages() {
        HttpCallback callback = new HttpCallback(HttpClient.getInstance(), new Answers());
        // onFailure maps ConnectException to 1002, SocketTimeoutException to 1003 and any other
        // IOException to 1000.
        callback.onFailure(null, new ConnectException());
        callback.onFailure(null, new SocketTimeoutException());
        callback.onFailure(null, new java.io.IOException());
        // The failure answers arrive through the main looper, so it is idled before the network
        // request is made.
        shadowOf(Looper.getMainLooper()).idle();
        // A request for a missing path comes back as 404 with its own message, asynchronously,
        // hence the wait for the fourth answer.
        HttpClient.getInstance().request(Running.server() + "/no/such/path", new Answers());
        await(() -> answers.size() == 4);
        assertEquals("[1002:请检查网络连接, 1003:网络超时, 1000:出错了，请重试, 404:请求的资源不存在]", answers.toString());
    }

    @Test
    public void theSettingPointsTheCodesUrlsAtOneServer() {
        // With SERVER_PROPERTY set, resolve keeps a URL's path and replaces scheme, host and port
        // with the setting.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/devicerisk/v4", HttpClient.resolve("http://api-devicerisk-bj.fengkongcloud.com/devicerisk/v4"));
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        // Without the setting, URLs come back unchanged.
        assertEquals("http://203.0.113.10:8080/ad/getOpenAd?id=", HttpClient.resolve("http://203.0.113.10:8080/ad/getOpenAd?id="));
        // Running.server() is called again after the setting was cleared, as RewardVideoTest also
        // does after changing it.
        Running.server();
    }

    @Test
    public void deviceCallsReportWhatThisDeviceHas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Robolectric device reports no vendor notch and no cutout until one is set on the
        // display.
        assertFalse(SdkUtils.hasHuaweiNotch(activity));
        assertFalse(SdkUtils.hasFtFeatureNotch(activity));
        assertFalse(SdkUtils.hasDisplayCutout(activity));
        // A cutout with an 80 px top inset and a bounding rect makes hasDisplayCutout true.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(300, 0, 420, 80), null, null));
        assertTrue(SdkUtils.hasDisplayCutout(activity));
        // The colour resource resolves to opaque black, and true sets the light status bar flag,
        // which is then the only system UI flag set.
        SdkUtils.setStatusBarStyle(activity, android.R.color.black, true);
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility());
        // The SDK level of the Robolectric device in use here reads as 35.
        assertEquals("35", SystemPropertyReader.getProperty("ro.build.version.sdk"));
    }

    @Test
    public void logSwitchSilencesDebugAndErrors() {
        ShadowLog.clear();
        // With enabled false neither the debug nor the error line is logged. After switching it
        // on, only the one debug line reaches the Quads tag.
        QuadsLog.enabled = false;
        QuadsLog.logDebug("hidden");
        QuadsLog.logError("Quads", "hidden");
        QuadsLog.enabled = true;
        QuadsLog.logDebug("shown");
        assertEquals(1, ShadowLog.getLogsForTag("Quads").size());
    }

    @Test
    public void notificationsTakeTheAppNameAndCanBeDismissed() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper helper = new NotificationHelper(app);
        // An empty title falls back to the app's label. The notification is posted under id 341,
        // and the mti_channel_1 channel is created.
        helper.show("", "下载进度:5%", 5, false);
        Notification shown = shadowOf(manager).getNotification(341);
        assertEquals("爱读史记", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel("mti_channel_1"));
        // With the last argument true the notification is removed rather than updated.
        helper.show("下载完成", "", 100, true);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void trustCallsDelegateToThePlatform() throws Exception {
        TrustAllManager manager = new TrustAllManager();
        // The trust manager defers to the platform: it returns the platform's accepted issuers and
        // rejects an empty chain. The hostname verifier refuses a session that does not belong to
        // the given host.
        assertTrue(manager.getAcceptedIssuers().length > 0);
        assertThrows(Exception.class, () -> manager.checkServerTrusted(new X509Certificate[0], "RSA"));
        assertFalse(new TrustAllHostnameVerifier().verify("example.org", SSLContext.getDefault().createSSLEngine().getSession()));
    }
}
