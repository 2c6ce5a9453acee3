/*
 * Drives the splash-screen ad flow under Robolectric. A QuadsAdProvider or a SplashScreenView
 * loads an open ad into a FrameLayout inside a bare Activity, and two Recorder instances capture
 * the events sent to the start-screen listener and to the helper callback. setUp calls
 * Running.server() and initializes QuadsSDKManager before any load. restoreServer calls
 * Running.server() again afterwards, because some tests replace HttpClient.instance or point the
 * server property at a dead port. Time moves only when the main looper is idled, so countdowns and
 * posted work run in a fixed order.
 */
package com.welvaria.show;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaria.show.example.Running;
import com.welvaria.show.service.DownloadService;
import com.welvaria.show.ui.H5Activity;
import com.welvaria.show.widget.SplashScreenView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.core.api.QuadsAdProvider;
import app.ads.core.api.SplashCallback;
import app.network.callback.HttpClient;
import app.network.callback.StringCallback;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    Activity host;
    FrameLayout container;
    /**
     * The assertions read each Recorder's events as ordered strings such as "show", "over",
     * "click" or "error:<code>"; has checks whether one was recorded.
     */
    Recorder callback = new Recorder();
    Recorder helper = new Recorder();

    @Before
    public void setUp() {
        Running.server();
        new QuadsSDKManager().init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
    }

    @After
    public void restoreServer() {
        Running.server();
    }

    /**
     * Loads the "open" slot through the provider and waits for "show". The splash view is expected
     * to be the container's first child; the cast fails if anything else sits there.
     */
    SplashScreenView showSplash() {
        new QuadsAdProvider().loadScreenAd(host, "open", container, callback, helper);
        await(() -> callback.has("show"));
        return (SplashScreenView) container.getChildAt(0);
    }

    /**
     * Runs the main-looper tasks that fall due within the given span of fake time; passMillis(0)
     * runs only tasks already due.
     */
    static void passMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsAServedOpenAdThatCountsDownToTimeOver() {
        SplashScreenView view = showSplash();
        assertTrue(Arrays.asList("o1", "o2").contains(view.currentAd.getId()));
        assertEquals(Collections.singletonList("show"), helper.events);
        // At 2000 ms the skip label starts with 2. At 5500 ms in total the countdown has ended,
        // "over" has been recorded once and the skip view is invisible.
        passMillis(2000);
        assertEquals("2 跳过", view.skipView.getText().toString());
        passMillis(3500);
        assertEquals(Arrays.asList("show", "over"), callback.events);
        assertEquals(View.INVISIBLE, view.skipView.getVisibility());
    }

    @Test
    public void skipEndsTheAdOnceAndATapOpensItsLink() {
        SplashScreenView view = showSplash();
        view.skipView.performClick();
        // Idling far past the countdown proves that a skip yields exactly one "over" and that the
        // timer adds no second one.
        passMillis(6000);
        assertEquals(Arrays.asList("show", "over"), callback.events);

        view.adImageView.performClick();
        assertEquals("click", callback.events.get(2));
        assertEquals("click", helper.events.get(1));
        // Ad type 1 opens H5Activity with the link under "webUrl"; any other type starts
        // DownloadService with the link under "url".
        Intent opened = view.currentAd.getAdType() == 1
                ? shadowOf(host).getNextStartedActivity() : shadowOf(host).getNextStartedService();
        assertEquals(view.currentAd.getAdType() == 1 ? H5Activity.class.getName() : DownloadService.class.getName(),
                opened.getComponent().getClassName());
        assertEquals(view.currentAd.getAdLink(), opened.getStringExtra(view.currentAd.getAdType() == 1 ? "webUrl" : "url"));
    }

    @Test
    public void aProviderResetByInitializeShowsTheNextAd() {
        QuadsAdProvider provider = new QuadsAdProvider();
        provider.init(host, "app-1", "u1");
        provider.initialize();
        provider.loadScreenAd(host, "open", container, callback, helper);
        await(() -> callback.has("show"));
    }

    @Test
    public void theOpenAdRequestCarriesTheCallersIdsAndAnEmptyListIsAnError() {
        List<String> asked = new ArrayList<>();
        HttpClient.instance = new HttpClient() {
            @Override
            public void request(String url, StringCallback answer) {
                asked.add(url);
                answer.onSuccess("{\"code\":200,\"message\":\"success\",\"data\":[]}");
            }
        };
        try {
            SplashScreenView view = new SplashScreenView(host);
            view.setOnStartScreenListener(callback);
            view.setOnAdHelperCallback(helper);
            view.show(host, container, "app-1", "slot-1");
        } finally {
            HttpClient.instance = null;
        }
        // The request must carry appId, the host's package name and the slot id as query
        // parameters. The empty ad list reaches both listeners as error 1001.
        assertTrue(asked.get(0).endsWith("/ad/getOpenAd?appId=app-1&packageLink=" + host.getPackageName() + "&id=slot-1"));
        assertEquals(Collections.singletonList("error:1001"), callback.events);
        assertEquals(Collections.singletonList("error:1001"), helper.events);
    }

    @Test
    public void errorsReachCallbackAndHelper() {
        QuadsAdProvider provider = new QuadsAdProvider();
        // An empty slot name and a null container are each rejected with 1002 straight away, with
        // no await, so no request is made.
        provider.loadScreenAd(host, "", container, callback, null);
        provider.loadScreenAd(host, "open", null, callback, null);
        assertEquals(Arrays.asList("error:1002", "error:1002"), callback.events);

        // Loopback port 1 refuses connections, so the load fails and 1006 arrives asynchronously
        // on both listeners.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        provider.loadScreenAd(host, "open", container, callback, helper);
        await(() -> helper.has("error:1006"));
        assertTrue(callback.has("error:1006"));

        SplashScreenView view = new SplashScreenView(host);
        view.setOnStartScreenListener(callback);
        view.setOnAdHelperCallback(helper);
        // Empty app and slot ids also end in error 1001.
        view.show(host, container, "", "");
        await(() -> helper.has("error:1001"));
        assertTrue(callback.has("error:1001"));

        // The 1005 that results from error 1902 is checked only after idling the looper for tasks
        // that are already due.
        new SplashCallback(provider, host, view, callback, helper, container).onError(1902, "");
        passMillis(0);
        assertEquals("error:1005", helper.events.get(helper.events.size() - 1));
    }
}
