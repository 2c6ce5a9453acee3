/*
 * Tests the two ad adapters, BytedanceAdAdapter and GdtAdProvider, with the SDK classes on the
 * test classpath. Each load call should put the ad view into the given container and report events
 * to the host callback and to the helper. Slots are sized in pixels from dp, an ad is dropped on
 * dislike, render failure, close or reinitialisation, and the adapter initialises again on the
 * next load. Loads deliver through the main looper, so tests idle it before checking. Two
 * Recorders keep callback and helper events apart, to show which events each one receives.
 */
package com.welvaria.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.core.api.BytedanceAdAdapter;
import app.ads.core.api.GdtAdProvider;
import app.ads.core.api.RewardVideoListener;
import app.ads.core.api.SplashInteractionListener;
import app.ads.core.api.SplashLoadListener;

@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
    /**
     * Each test gets a resumed plain Activity as host and one shared container for ads that need
     * one.
     */
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout container = new FrameLayout(host);
    /**
     * callback receives what the host listens for; helper receives the subset an adapter forwards
     * to it.
     */
    Recorder callback = new Recorder();
    Recorder helper = new Recorder();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    BytedanceAdAdapter bytedance() {
        BytedanceAdAdapter adapter = new BytedanceAdAdapter();
        // Initialises with an app id and an empty third argument before any load.
        adapter.init(host, "tt-app", "");
        return adapter;
    }

    @Test
    public void bytedanceAdsLandInTheirContainers() {
        BytedanceAdAdapter adapter = bytedance();
        adapter.loadScreenAd(host, "splash", container, callback, helper);
        idle();
        // After loading, the splash ad's view is the container's only child.
        assertEquals(1, container.getChildCount());

        FrameLayout banner = new FrameLayout(host);
        adapter.loadSimpleAd(host, "banner", banner, 320, 50, callback, helper);
        idle();
        assertSame(adapter.bannerAd.getExpressAdView(), banner.getChildAt(0));
        // Calling the banner's listener directly plays the part of the user seeing and tapping it.
        // Both events reach callback and helper.
        adapter.bannerAd.interactionListener.onAdShow(banner.getChildAt(0), 1);
        adapter.bannerAd.interactionListener.onAdClicked(banner.getChildAt(0), 1);

        // Asking for 0 draw ads still delivers two: callback records show:2 and helper a plain
        // show.
        adapter.loadDrawAd(host, "draw", 0, callback, helper);
        FrameLayout feed = new FrameLayout(host);
        // Feed and popup loads pass a null helper. Their ads only land in their containers here
        // and add no events.
        adapter.loadInfoStreamAd(host, "feed", feed, 320, 0, 0, callback, null);
        FrameLayout popup = new FrameLayout(host);
        adapter.loadInteractionAd("popup", popup, 300, 200, 0, callback, null);
        adapter.loadRewardVideoAd(host, "reward", "u1", callback, helper);
        idle();
        idle();
        assertSame(adapter.feedAd.getExpressAdView(), feed.getChildAt(0));
        assertSame(adapter.interactionAd.getExpressAdView(), popup.getChildAt(0));
        // callback receives the banner show and click, show:2 for the draw ads, then the reward
        // show. helper receives the same order, with the draw load as a plain show.
        assertEquals(Arrays.asList("show", "click", "show:2", "show"), callback.events);
        assertEquals(Arrays.asList("show", "click", "show", "show"), helper.events);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bytedanceSlotsTakeDpToPixelsAndAnUnsetWidthIsTheScreens() {
        BytedanceAdAdapter adapter = bytedance();
        adapter.loadSimpleAd(host, "banner", container, 0, 50, callback, null);
        adapter.loadInfoStreamAd(host, "feed", container, 0, 100, 1, callback, null);
        adapter.loadInteractionAd("popup", container, 0, 200, 0, callback, null);
        List<TTNativeExpressAd> draws = new ArrayList<>();
        // An anonymous Recorder overrides the list form of onAdShow to keep the draw ads
        // themselves so their sizes can be read.
        adapter.loadDrawAd(host, "draw", 1, new Recorder() {
            @Override public void onAdShow(String appType, List<TTNativeExpressAd> ads) { draws.addAll(ads); }
        }, null);
        idle();
        // At xhdpi one dp is two pixels. The banner's width 0 becomes the 360 dp screen width, 720
        // px, and its 50 dp height becomes 100 px. Feed and popup follow the same rule, 100 to 200
        // and 200 to 400. The draw ad is expected at 360.5 by 640, not doubled.
        assertEquals(Arrays.asList(720f, 100f, 720f, 200f, 720f, 400f, 360.5f, 640f), Arrays.asList(
                adapter.bannerAd.width, adapter.bannerAd.height, adapter.feedAd.width, adapter.feedAd.height,
                adapter.interactionAd.width, adapter.interactionAd.height, draws.get(0).width, draws.get(0).height));
    }

    @Test
    public void dislikeRenderFailureAndLifecycleDropTheRightAd() {
        BytedanceAdAdapter adapter = bytedance();
        FrameLayout banner = new FrameLayout(host);
        adapter.loadSimpleAd(host, "banner", banner, 320, 50, callback, helper);
        adapter.loadInfoStreamAd(host, "feed", container, 320, 0, 0, callback, helper);
        idle();
        idle();
        TTNativeExpressAd feedAd = adapter.feedAd;
        // Choosing a dislike option removes the feed ad's view from the shared container.
        feedAd.dislikeCallback.onSelected(0, "");
        assertEquals(0, container.getChildCount());
        TTNativeExpressAd bannerAd = adapter.bannerAd;
        // For the banner, dislike also destroys the ad and clears the adapter's bannerAd field.
        bannerAd.dislikeCallback.onSelected(0, "");
        assertEquals(0, banner.getChildCount());
        assertTrue(bannerAd.destroyed);
        assertNull(adapter.bannerAd);

        // A render failure destroys the feed ad and reports its code, 7, as helper's first event;
        // neither load had reported a show to helper.
        feedAd.interactionListener.onRenderFail(null, "bad", 7);
        assertTrue(feedAd.destroyed);
        assertEquals(Collections.singletonList("error:7"), helper.events);

        // An empty slot id fails the load with code -1, helper's second event.
        adapter.loadSimpleAd(host, "", banner, 320, 50, callback, helper);
        idle();
        assertEquals("error:-1", helper.events.get(1));

        adapter.loadInteractionAd("popup", container, 300, 200, 0, callback, null);
        idle();
        idle();
        TTNativeExpressAd interactionAd = adapter.interactionAd;
        // initialize() resets the adapter: it destroys the loaded popup ad, clears initialized and
        // drops adNative.
        adapter.initialize();
        assertTrue(interactionAd.destroyed);
        assertFalse(adapter.initialized);
        assertNull(adapter.adNative);
        // The next load initialises again on its own, and asking for one draw ad delivers one
        // (show:1).
        adapter.loadDrawAd(host, "draw", 1, callback, null);
        idle();
        assertTrue(adapter.initialized);
        assertTrue(callback.has("show:1"));
    }

    @Test
    public void bytedanceForwardsOnlySomeEventsToTheHelper() {
        // Builds the splash listeners by hand so their events can be called directly.
        SplashInteractionListener splash = new SplashInteractionListener(
                new SplashLoadListener(bytedance(), callback, helper, container));
        splash.onAdShow(null, 0);
        splash.onAdSkip();
        splash.onAdTimeOver();
        splash.mSplashLoadListener.onTimeout();
        RewardVideoListener reward = new RewardVideoListener(null, callback, helper);
        reward.onRewardVerify(true, 10, "coin");
        reward.onVideoError();
        // callback gets every splash and reward event. helper gets only the show and the video
        // error, code 1001.
        assertEquals(Arrays.asList("show", "skip", "over", "timeout", "reward:true", "error:1001"), callback.events);
        assertEquals(Arrays.asList("show", "error:1001"), helper.events);
    }

    @Test
    public void gdtAdsLandInTheirContainers() {
        GdtAdProvider provider = new GdtAdProvider();
        provider.init(host, "gdt-app", "");
        // init also initialises the SDK manager's singleton.
        assertTrue(GDTADManager.getInstance().isInitialized());

        provider.loadSimpleAd(host, "banner", container, 0, 0, callback, helper);
        idle();
        FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) provider.bannerView.getLayoutParams();
        // With width and height 0 the banner's height is its width divided by 6.4 and rounded, so
        // a 640 px wide banner would be 100 px tall.
        assertEquals(Math.round(size.width / 6.4f), size.height);
        FrameLayout feed = new FrameLayout(host);
        provider.loadInfoStreamAd(host, "feed", feed, 0, 0, 0, callback, helper);
        provider.loadRewardVideoAd(host, "reward", "u1", callback, helper);
        FrameLayout splash = new FrameLayout(host);
        provider.loadScreenAd(host, "splash", splash, callback, helper);
        idle();
        idle();
        assertSame(provider.expressAdView, feed.getChildAt(0));
        assertEquals(1, splash.getChildCount());
        // helper receives one show each from banner, feed, reward and splash.
        assertEquals(Arrays.asList("show", "show", "show", "show"), helper.events);

        NativeExpressADView shown = provider.expressAdView;
        // Closing the feed ad through the loader's listener destroys that view.
        provider.expressAdLoader.listener.onADClosed(shown);
        assertTrue(shown.destroyed);
        // An empty slot id leaves no banner view and reports -1 to callback.
        provider.loadSimpleAd(host, "", container, 0, 0, callback, helper);
        idle();
        assertNull(provider.bannerView);
        assertTrue(callback.has("error:-1"));
        // initialize() clears the initialized flag and the held context. The following feed load
        // initialises again and still fills the container.
        provider.initialize();
        assertFalse(provider.initialized);
        assertNull(provider.contextRef);
        provider.loadInfoStreamAd(host, "feed", feed, 0, 0, 0, callback, helper);
        idle();
        assertSame(provider.expressAdView, feed.getChildAt(0));
    }

    @Test
    public void bytedanceTakesANullRewardAdQuietly() {
        BytedanceAdAdapter adapter = bytedance();
        // Replaces adNative so the reward load hands back a null ad. The adapter must then report
        // nothing to callback and not throw.
        adapter.adNative = new TTAdNative(host) {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onRewardVideoAdLoad(null);
            }
        };
        adapter.loadRewardVideoAd(host, "reward", "u1", callback, helper);
        assertTrue(callback.events.isEmpty());
    }
}
