/*
 * Checks the statistics reporting. AdService.reportCallback is swapped for an IntCallback whose
 * AdCallback appends each success value, or "error:<code>", to answers. reportData is read after
 * each call to see the JSON body that was just built. The tests cover the show, click and error
 * reports from AdClickListener and the event report from NewsCaller.reportAdEvent.
 */
package com.welvaria.show;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.welvaria.show.example.Running;
import com.welvaria.show.news.NewsCaller;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.advert.AdClickListener;
import app.advert.AdService;
import app.advert.IntCallback;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    List<Object> answers = new ArrayList<>();

    AdService recordingService() {
        AdService service = new AdService(host);
        service.reportCallback = new IntCallback(service, new AdService.AdCallback() {
            @Override
            public void onSuccess(Object data) {
                answers.add(data);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error:" + code);
            }
        });
        return service;
    }

    @Test
    public void adHelperReportsShowsClicksAndErrors() throws Exception {
        Running.server();
        AdService service = recordingService();
        AdClickListener listener = new AdClickListener(service, host, "slot-9", "开屏", "ad-1", 2);
        listener.onAdShow("Quads");
        // reportData is a new object for each report, so each one is captured before the next call
        // replaces it.
        JSONObject shown = service.reportData;
        listener.onAdClicked("Quads");
        JSONObject clicked = service.reportData;
        listener.onAdError("Quads", "1", "");
        await(() -> answers.size() == 3);
        // The test server answers each of the three reports with 1.
        assertEquals("[1, 1, 1]", answers.toString());
        assertEquals("ad-1", shown.getString("adId"));
        assertEquals(2, shown.getInt("position"));
        // A show sends click 0 and error 0, a click sends click 1 with error 0, and an error sends
        // click 0 with error 1.
        assertEquals("0/0 1/0 0/1", shown.getInt("click") + "/" + shown.getInt("error") + " "
                + clicked.getInt("click") + "/" + clicked.getInt("error") + " "
                + service.reportData.getInt("click") + "/" + service.reportData.getInt("error"));
    }

    @Test
    public void newsFeedAdEventsGoThroughReportEvent() throws Exception {
        Running.server();
        NewsCaller caller = new NewsCaller(host, new FrameLayout(host), 1);
        caller.statReporter = recordingService();
        // The arguments are checked below as vtype "2", status 1 and type 1, and the body also
        // carries the host's package name.
        NewsCaller.reportAdEvent(caller, "adv-1", "2", 1, 0);
        await(() -> answers.size() == 1);
        assertEquals(1, answers.get(0));
        JSONObject event = caller.statReporter.reportData;
        assertEquals("2", event.getString("vtype"));
        assertEquals(1, event.getInt("status"));
        assertEquals(1, event.getInt("type"));
        assertEquals(host.getPackageName(), event.getString("packageLink"));

        // destroy drops the caller's reference to its statistics service.
        caller.destroy();
        assertEquals(null, caller.statReporter);
    }
}
