/*
 * Exercises the news feed built by NewsCaller under Robolectric. It covers SDK configuration and
 * channel lookups by package, paging into NRecyclerView through load-more on scroll and
 * pull-to-refresh, retry after failed loads, ads from either ad SDK placed among the rows, and the
 * opening of detail pages. reset clears the two static advert ids and calls Running.server()
 * before each test, because those ids outlive a single NewsCaller. Loads finish off the test
 * thread, so the helpers poll with await and then idle the main looper for a second to let posted
 * UI work run. Failures are forced by pointing quads.server at a refused or silent port.
 */
package com.welvaria.show.news;

import static android.view.MotionEvent.obtain;
import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;
import com.welvaria.show.R;
import com.welvaria.show.example.Running;
import com.welvaria.show.news.bean.NewBean;
import com.welvaria.show.news.bean.NewSortBean;
import com.welvaria.show.news.loadview.ArrowRefreshHeader;
import com.welvaria.show.news.loadview.LoadingMoreFooter;
import com.welvaria.show.news.loadview.NRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class NewsCallerTest {
    Activity host;
    NewsCaller caller;
    NRecyclerView rv;

    /**
     * One object serves as both the config callback (OnSuccess/OnError) and the channel callback
     * (onSuccess/onError). Each answer is stored as a short string in got so a test can poll for
     * it.
     */
    static class Answer implements AdConfigCallback, ChannelCallback {
        String got;

        public void OnSuccess() { got = "ok"; }

        public void OnError(int code, String message) { got = "" + code; }

        public void onSuccess(List<NewSortBean> sorts) { got = sorts.size() + " " + sorts.get(0).getName(); }

        public void onError(int code, String message) { got = "" + code; }
    }

    @Before
    public void reset() {
        Running.server();
        NewsCaller.ttAdvertId = null;
        NewsCaller.gdtAdvertId = null;
    }

    /**
     * Builds a fresh activity, attaches a NewsCaller to its content view and starts the first load
     * without waiting for it.
     */
    void open() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        caller = new NewsCaller(host, (ViewGroup) host.findViewById(android.R.id.content), 1);
        rv = caller.recyclerView;
        caller.start();
    }

    /**
     * pageIndex reaches 2 only once page 1 has been applied, so this waits for the first page and
     * then lets the UI settle.
     */
    void start() {
        open();
        await(() -> caller.pageIndex == 2);
        settle();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Scrolling to the top and then smoothly to the last adapter position reaches the end of the
     * list, which starts load-more. isLoadingData clears when that load finishes.
     */
    void loadMore() {
        rv.scrollToPosition(0);
        settle();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        await(() -> !rv.isLoadingData);
        settle();
    }

    /**
     * Returns only news record ids; ad objects mixed into newsItems are skipped.
     */
    List<Integer> ids() {
        return caller.newsItems.stream().filter(o -> o instanceof NewBean.RecordsBean)
                .map(o -> ((NewBean.RecordsBean) o).getId()).collect(Collectors.toList());
    }

    static List<Integer> ids(int from, int to) {
        return IntStream.rangeClosed(from, to).boxed().collect(Collectors.toList());
    }

    @Test
    public void initSetsUpBothSdksOrReportsNoConfig() {
        // Clearing the TT config and the GDT app id first shows that init itself sets both, along
        // with the two static advert ids.
        TTAdSdk.config = null;
        GDTADManager.getInstance().appId = null;
        Answer answer = new Answer();
        NewsCaller.init(RuntimeEnvironment.getApplication(), answer);
        await(() -> answer.got != null);
        assertEquals("ok", answer.got);
        assertEquals("5100001", TTAdSdk.config.appId);
        assertEquals("1200002", GDTADManager.getInstance().appId);
        assertEquals("887000101", NewsCaller.ttAdvertId);
        assertEquals("6000000202", NewsCaller.gdtAdvertId);

        Answer none = new Answer();
        // A package the server has no config for ends in code -111.
        NewsCaller.init(new Application() {
            @Override
            public String getPackageName() { return "com.unknown.app"; }
        }, none);
        await(() -> none.got != null);
        assertEquals("-111", none.got);
    }

    @Test
    public void channelsOrErrorForUnknownPackage() {
        Answer answer = new Answer();
        Context app = RuntimeEnvironment.getApplication();
        NewsCaller.getSortChanel(app, answer);
        await(() -> answer.got != null);
        assertEquals("4 推荐", answer.got);

        Answer none = new Answer();
        // For channels, an unknown package ends in code -1.
        NewsCaller.getSortChanel(new ContextWrapper(app) {
            @Override
            public String getPackageName() { return "com.unknown.app"; }
        }, none);
        await(() -> none.got != null);
        assertEquals("-1", none.got);
    }

    @Test
    public void firstPageBindsFifteenRowsAndHeaderResets() {
        start();
        // Page 1 holds ids 101 to 115. Each row is bound by hand, and its title view is compared
        // with its record.
        assertEquals(ids(101, 115), ids());
        for (int i = 0; i < 15; i++) {
            RecyclerView.ViewHolder holder = caller.adapter.createViewHolder(rv, caller.adapter.getItemViewType(i));
            caller.adapter.bindViewHolder(holder, i);
            assertEquals(((NewBean.RecordsBean) caller.newsItems.get(i)).getTitle(),
                    ((TextView) holder.itemView.findViewById(R.id.item_new_type1_title)).getText().toString());
        }
        // Once loaded, the refresh header is back in its normal state with zero visible height.
        assertEquals(ArrowRefreshHeader.STATE_NORMAL, rv.refreshHeader.getState());
        assertEquals(0, rv.refreshHeader.getVisibleHeight());
    }

    @Test
    public void loadMoreAppendsTheShortPageThenStops() {
        start();
        loadMore();
        // Page 2 adds only ids 116 to 122, seven rows instead of fifteen. After it the list is
        // marked as having no more data and the footer shows its end text.
        assertEquals(ids(101, 122), ids());
        assertTrue(rv.isNoMore);
        assertEquals("没有更多了", ((LoadingMoreFooter) rv.footerView).loadingHint.getText().toString());
        // Reaching the end again while isNoMore is set starts no load, so pageIndex stays at 3.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertFalse(rv.isLoadingData);
        assertEquals(3, caller.pageIndex);
    }

    /**
     * Fakes a finger that goes down at y=20, moves down by distance in 20-pixel steps and lifts,
     * all with one timestamp, starting with the list at the top.
     */
    void pull(int distance) {
        rv.scrollToPosition(0);
        settle();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 20; y <= 20 + distance; y += 20) {
            rv.dispatchTouchEvent(obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rv.dispatchTouchEvent(obtain(t, t, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
    }

    @Test
    public void pullPastTheHeaderReloadsFromPageOne() {
        start();
        loadMore();
        // headerPull is the header's measured height times DRAG_RATE, cast to int. Half of it lets
        // the header spring back with no reload, and twice it starts a refresh.
        int headerPull = (int) (rv.refreshHeader.measuredHeight * NRecyclerView.DRAG_RATE);
        pull(headerPull / 2);
        assertEquals(ArrowRefreshHeader.STATE_NORMAL, rv.refreshHeader.getState());
        settle();
        assertEquals(0, rv.refreshHeader.getVisibleHeight());
        assertEquals(3, caller.pageIndex);

        pull(headerPull * 2);
        // The refresh clears the no-more flag, hides the footer and reloads from page 1, ending
        // with pageIndex 2 and ids 101 to 115 again.
        assertEquals(ArrowRefreshHeader.STATE_REFRESHING, rv.refreshHeader.getState());
        assertFalse(rv.isNoMore);
        assertEquals(View.GONE, rv.footerView.getVisibility());
        await(() -> caller.pageIndex == 2);
        assertEquals(ids(101, 115), ids());
    }

    @Test
    public void failedLoadMoreLoadsOnTheNextScroll() {
        start();
        // With port 1 refused, load-more fails: a toast appears, pageIndex stays at 2 and the
        // footer hides. After Running.server(), the next scroll to the end loads the same page.
        System.setProperty("quads.server", "http://127.0.0.1:1");
        loadMore();
        assertEquals("数据加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, caller.pageIndex);
        assertEquals(View.GONE, rv.footerView.getVisibility());
        Running.server();
        loadMore();
        assertEquals(ids(101, 122), ids());
    }

    @Test
    public void adsFromEitherSdkLandEverySixRowsAlsoAfterARefresh() {
        start();
        // Both static advert ids are set asynchronously after the feed starts, so the test waits
        // for both before loading more.
        await(() -> NewsCaller.ttAdvertId != null && NewsCaller.gdtAdvertId != null);
        loadMore();
        // The first caller gets TT ads. A second start in the same test gets GDT ads, and so does
        // its load after a refresh.
        assertAdsEverySixRows(TTNativeExpressAd.class);
        NewsCaller first = caller;
        start();
        loadMore();
        assertAdsEverySixRows(NativeExpressADView.class);
        pull(400);
        await(() -> caller.pageIndex == 2);
        loadMore();
        assertAdsEverySixRows(NativeExpressADView.class);

        // destroy nulls the recycler's header views, refresh header and footer, and destroys every
        // collected ad. The first caller holds 3 ads and the second holds 12.
        for (NewsCaller c : new NewsCaller[] {first, caller}) {
            c.destroy();
            assertNull(c.recyclerView.headerViews);
            assertNull(c.recyclerView.refreshHeader);
            assertNull(c.recyclerView.footerView);
            assertEquals(c == first ? 3 : 12, c.adViews.size());
            for (Object ad : c.adViews) {
                assertTrue(ad instanceof TTNativeExpressAd ? ((TTNativeExpressAd) ad).destroyed
                        : ((NativeExpressADView) ad).destroyed);
            }
        }
    }

    /**
     * The 25 items are 22 records plus 3 ads. The ads are expected at indexes 5, 11 and 17, which
     * means one after every five records.
     */
    void assertAdsEverySixRows(Class<?> sdk) {
        assertEquals(25, caller.newsItems.size());
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < caller.newsItems.size(); i++) {
            if (sdk.isInstance(caller.newsItems.get(i))) {
                at.add(i);
            }
        }
        assertEquals(List.of(5, 11, 17), at);
    }

    @Test
    public void failedFirstPageShowsRetryThatReloads() throws IOException {
        System.setProperty("quads.server", "http://127.0.0.1:1");
        open();
        await(() -> caller.retryView != null && caller.retryView.getVisibility() == View.VISIBLE);
        // A listening socket that never replies keeps the retried request pending, so the
        // in-flight state can be seen: the retry view is hidden and the refresh header is fully
        // open in its refreshing state.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("quads.server", "http://127.0.0.1:" + silent.getLocalPort());
            caller.retryView.findViewById(R.id.view_new_retry_tv).performClick();
            settle();
            assertEquals(View.GONE, caller.retryView.getVisibility());
            assertEquals(ArrowRefreshHeader.STATE_REFRESHING, rv.refreshHeader.getState());
            assertEquals(rv.refreshHeader.measuredHeight, rv.refreshHeader.getVisibleHeight());
        }
        // Closing the socket makes the pending request fail, which brings the retry view back.
        await(() -> caller.retryView.getVisibility() == View.VISIBLE);
        Running.server();
        caller.retryView.findViewById(R.id.view_new_retry_tv).performClick();
        await(() -> caller.pageIndex == 2);
        assertEquals(View.GONE, caller.retryView.getVisibility());
        assertEquals(ids(101, 115), ids());
    }

    @Test
    public void tappingARowOpensTheDetailPageForItsType() {
        start();
        // Position 1 is record 101 and opens the web detail page; position 4 is record 104 and
        // opens the picture page. Each page gets its id under newID.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(101, web.getIntExtra("newID", 0));
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent pic = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailPicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(104, pic.getIntExtra("newID", 0));
    }
}
