/*
 * Runs the reward video flow of QuadsAdProvider end to end. loadRewardVideoAd fetches an ad entry
 * and starts RewardShowActivity with it. The activity plays the video, counts down, swaps the skip
 * control for a close control, grants the reward, and after completion offers a dialog that opens
 * the ad link in H5Activity. Playback is driven by hand: the helpers set the duration, fire the
 * prepared and first-frame events, then seek and advance the main looper a second at a time. Other
 * tests cover entry order, the permission request, pause and resume, skipping and error codes.
 */
package com.welvaria.show;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvaria.show.bean.QuadADEntry;
import com.welvaria.show.example.Running;
import com.welvaria.show.ui.H5Activity;
import com.welvaria.show.ui.RewardShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.ads.core.api.QuadsAdProvider;
import app.ads.core.api.RewardAdLoadCallback;
import app.network.callback.HttpClient;
import app.reward.callback.PopupShowCallback;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    Application app = RuntimeEnvironment.getApplication();
    Activity host;
    QuadsAdProvider provider = new QuadsAdProvider();
    Recorder callback = new Recorder();
    Recorder helper = new Recorder();

    @Before
    public void setUp() {
        // The server is set up first, then the SDK is initialised and the provider's permissions
        // granted, so loads reach the reward screen.
        Running.server();
        new QuadsSDKManager().init(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(provider.permissions);
    }

    @After
    public void restoreServer() {
        // Some tests point SERVER_PROPERTY at an unreachable port; calling Running.server() again
        // restores it for the next test.
        Running.server();
    }

    static void passMillis(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due in that time; 0
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Intent nextRewardScreen() {
        provider.loadRewardVideoAd(host, "reward", "u1", callback, helper);
        // The entry is fetched off the main thread, so this waits until the provider has recorded
        // a start of the reward screen.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the screen the provider started and, as the device's player would, prepares its video of the given length and shows its first frame. */
    ActivityController<RewardShowActivity> play(Intent intent, int millis) {
        ActivityController<RewardShowActivity> controller = Robolectric.buildActivity(RewardShowActivity.class, intent).setup();
        RewardShowActivity activity = controller.get();
        // The popup is created after setup returns, so the player is driven only once it exists.
        await(() -> activity.popupWindow != null);
        ShadowVideoView player = shadowOf(activity.videoView);
        player.setDuration(millis);
        player.getOnPreparedListener().onPrepared(null);
        // VideoView's info listener is read from its private field and called with the
        // rendering-start event, the first shown frame.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(activity.videoView, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        passMillis(0);
        return controller;
    }

    /** Lets the video play on for the given seconds. */
    static void playFor(RewardShowActivity activity, int seconds) {
        for (int i = 0; i < seconds; i++) {
            // The countdown follows the player's position, as the pause test shows, so each step
            // seeks 1000 ms ahead and then lets one second pass.
            activity.videoView.seekTo(activity.videoView.getCurrentPosition() + 1000);
            passMillis(1000);
        }
    }

    @Test
    public void playsAServedRewardAdThroughToItsRewardAndFinishDialog() {
        RewardShowActivity activity = play(nextRewardScreen(), 8000).get();
        assertEquals("r1", activity.adEntry.getId());
        assertTrue(activity.popupWindow.isShowing());
        assertEquals("天气早知道", ((TextView) activity.popupWindow.getContentView().findViewById(R.id.tvName)).getText().toString());
        // An 8000 ms video starts the countdown at 8s; each played second takes one off.
        assertEquals("倒计时 8s", activity.countdownText.getText().toString());
        assertEquals(Collections.singletonList("show"), callback.events);

        playFor(activity, 3);
        assertEquals("倒计时 5s", activity.countdownText.getText().toString());
        // After 3 of 8 seconds the skip control is visible; after 6 it is hidden and close is
        // shown instead.
        assertEquals(View.VISIBLE, activity.skipView.getVisibility());
        playFor(activity, 3);
        assertEquals(View.INVISIBLE, activity.skipView.getVisibility());
        assertEquals(View.VISIBLE, activity.closeView.getVisibility());
        playFor(activity, 2);
        // The reward is granted once all 8 seconds have played, before the completion event.
        assertEquals(Arrays.asList("show", "reward:true"), callback.events);
        // Completion is fired by hand. It adds complete, hides the popup and opens the finish
        // dialog.
        shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList("show", "reward:true", "complete"), callback.events);
        // helper receives only the show.
        assertEquals(Collections.singletonList("show"), helper.events);
        assertFalse(activity.popupWindow.isShowing());

        Dialog finish = ShadowDialog.getLatestDialog();
        assertEquals("天气早知道", ((TextView) finish.findViewById(R.id.finish_name)).getText().toString());
        // Confirming the dialog counts as a click and opens the ad link in H5Activity. The shown
        // entry's id is saved under last_reward_ad_key in the quads_sdk preferences.
        finish.findViewById(R.id.finish_confirm).performClick();
        assertEquals("click", callback.events.get(3));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.adEntry.getAdLink(), page.getStringExtra("webUrl"));
        assertEquals("r1", app.getSharedPreferences("quads_sdk", 0).getString("last_reward_ad_key", ""));
    }

    @Test
    public void adsComeInTurnFromMemoryThenFromPreferences() {
        // Successive loads on one provider take the next entry: r1, then r2.
        assertEquals("r1", ((QuadADEntry) nextRewardScreen().getSerializableExtra("reward")).getId());
        assertEquals("r2", ((QuadADEntry) nextRewardScreen().getSerializableExtra("reward")).getId());

        // With the server unreachable, a new provider falls back to the entries kept in
        // preferences and serves r1 again.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        provider = new QuadsAdProvider();
        assertEquals("r1", ((QuadADEntry) nextRewardScreen().getSerializableExtra("reward")).getId());
    }

    @Test
    public void withoutThePermissionsOnlyAsksForThem() {
        // Denying one of the permissions makes the load only request them, with request code 100,
        // and start no reward screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        provider.loadRewardVideoAd(host, "reward", "u1", callback, helper);
        assertEquals(100, shadowOf(host).getLastRequestedPermission().requestCode);
        passMillis(0);
        // The permission request is itself recorded as a started activity, and it is the only one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivity().getAction());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void pauseAndResumeKeepThePosition() {
        ActivityController<RewardShowActivity> controller = play(nextRewardScreen(), 75000);
        RewardShowActivity activity = controller.get();
        playFor(activity, 3);
        controller.pause();
        assertFalse(activity.videoView.isPlaying());
        // While paused, seeking to 0 and letting 5 s pass changes neither the countdown (75 - 3 =
        // 72s) nor the position restored on resume, 3000 ms.
        activity.videoView.seekTo(0);
        passMillis(5000);
        assertEquals("倒计时 72s", activity.countdownText.getText().toString());
        controller.resume();
        assertTrue(activity.videoView.isPlaying());
        assertEquals(3000, activity.videoView.getCurrentPosition());
        playFor(activity, 2);
        assertEquals("倒计时 70s", activity.countdownText.getText().toString());
        // 75 - 65 played seconds leaves 10s, and no reward event has come yet.
        playFor(activity, 60);
        assertEquals("倒计时 10s", activity.countdownText.getText().toString());
        assertEquals(Collections.singletonList("show"), callback.events);
    }

    @Test
    public void skippingAsksFirstThenClosesAfterTheCheck() {
        RewardShowActivity activity = play(nextRewardScreen(), 8000).get();
        // Skipping asks first. The negative button closes the screen, reporting close and no
        // reward.
        activity.skipView.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(activity::isFinishing);
        assertEquals(Arrays.asList("show", "close"), callback.events);
    }

    @Test
    public void errorsReachCallbackAndHelper() throws Exception {
        // An empty entry list is reported to helper as error 1000.
        new RewardAdLoadCallback(provider, callback, helper, host).onSuccess(Collections.emptyList());
        assertEquals(Collections.singletonList("error:1000"), helper.events);

        RewardShowActivity playing = play(nextRewardScreen(), 8000).get();
        ShadowVideoView video = shadowOf(playing.videoView);
        // Copies the listeners the shadow captured into VideoView's private fields, then takes its
        // internal error listener, so the error follows the same path as one raised by the player.
        ReflectionHelpers.setField(playing.videoView, "mOnErrorListener", video.getOnErrorListener());
        ReflectionHelpers.setField(playing.videoView, "mOnCompletionListener", video.getOnCompletionListener());
        MediaPlayer.OnErrorListener player = ReflectionHelpers.getField(playing.videoView, "mErrorListener");
        player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // A playback error reports 1003 to helper, shows no alert dialog and does not count as
        // completion.
        assertTrue(helper.has("error:1003"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(callback.has("complete"));

        // The entry is fetched first and only then is the server made unreachable, so the screen's
        // own request fails: the screen finishes and reports 1006.
        Intent screen = nextRewardScreen();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        RewardShowActivity refused = Robolectric.buildActivity(RewardShowActivity.class, screen).setup().get();
        await(refused::isFinishing);
        assertTrue(helper.has("error:1006"));

        // A popup error with code 1902 reaches helper as 1005 once the main looper runs.
        new PopupShowCallback(refused).onError(1902, null);
        passMillis(0);
        assertEquals("error:1005", helper.events.get(helper.events.size() - 1));

        // The setting still points at the unreachable port and the preferences are cleared, so a
        // new provider has no entry to fall back on and reports 1001.
        provider = new QuadsAdProvider();
        app.getSharedPreferences("quads_sdk", 0).edit().clear().commit();
        provider.loadRewardVideoAd(host, "reward", "u1", callback, helper);
        await(() -> helper.has("error:1001"));
    }
}
