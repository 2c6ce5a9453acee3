/*
 * Checks the two news detail activities, each opened with the article id in the newID extra.
 * NewsDetailWebActivity renders the article HTML into a WebView, and NewsDetailPicActivity shows a
 * picture pager with a caption for each page. Content loads asynchronously, so the tests poll
 * until the WebView has HTML or the pager has an adapter. An unknown id or an unreachable server
 * leaves a retry view visible, and tapping its button loads the page again.
 */
package com.welvaria.show.news;

import static com.welvaria.show.example.Running.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvaria.show.R;
import com.welvaria.show.example.Running;
import com.welvaria.show.news.adapter.ViewPagerAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    @Before
    public void reset() {
        Running.server();
    }

    static <T extends Activity> T open(Class<T> page, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("newID", id);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL, as the Robolectric shadow recorded it.
     */
    static String html(NewsDetailWebActivity page) {
        return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void webPageLoadsTheArticleWithImagesFittedToTheWidth() {
        NewsDetailWebActivity page = open(NewsDetailWebActivity.class, 101);
        await(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        // Jsoup parsing lets the text and img attributes be checked. The single image must have
        // width 100%, the progress view must be gone and JavaScript must be off.
        Document doc = Jsoup.parse(html(page));
        assertTrue(doc.text().startsWith("城郊小站迎来第一趟夜班列车"));
        assertEquals(1, doc.select("img").size());
        assertEquals("100%", doc.select("img").attr("width"));
        assertEquals(View.GONE, page.progressView.getVisibility());
        assertFalse(page.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void picPageShowsOnePagePerPictureWithItsCaption() {
        NewsDetailPicActivity page = open(NewsDetailPicActivity.class, 104);
        await(() -> page.atlasPager.getAdapter() != null);
        // The picture page shows no action bar.
        assertNull(page.getActionBar());
        assertEquals("一位修表匠的三十年", page.titleView.getText().toString());
        assertEquals(3, page.atlasPager.getAdapter().getCount());
        // The caption is position/count followed by the page's text, so moving to item 2 makes it
        // begin with 3/3.
        assertEquals("1/3 第1张：一位修表匠的三十年", page.atlasContent.getText().toString());
        page.atlasPager.setCurrentItem(2);
        assertEquals("3/3 第3张：一位修表匠的三十年", page.atlasContent.getText().toString());

        // Each tap on a picture toggles the title bar and the mask between invisible and visible.
        View picture = ((ViewPagerAdapter) page.atlasPager.getAdapter()).imageViews.get(2);
        picture.performClick();
        assertEquals(View.INVISIBLE, page.titleLayout.getVisibility());
        assertEquals(View.INVISIBLE, page.atlasMask.getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, page.titleLayout.getVisibility());
        assertEquals(View.VISIBLE, page.atlasMask.getVisibility());

        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownNewsShowsTheRetryViewOnBothPages() {
        // Id 999 has no article on the test server, so both pages end on their failure view, and
        // the picture page also hides its progress view.
        NewsDetailWebActivity web = open(NewsDetailWebActivity.class, 999);
        NewsDetailPicActivity pic = open(NewsDetailPicActivity.class, 999);
        await(() -> web.failView != null && pic.retryView != null);
        assertEquals(View.VISIBLE, web.failView.getVisibility());
        assertEquals(View.VISIBLE, pic.retryView.getVisibility());
        assertEquals(View.GONE, pic.progressView.getVisibility());
    }

    @Test
    public void retryLoadsBothPagesOnceTheServerAnswers() {
        // Port 1 refuses connections, so the first loads fail. After Running.server(), a retry tap
        // hides each failure view at once, and the content then loads.
        System.setProperty("quads.server", "http://127.0.0.1:1");
        NewsDetailWebActivity web = open(NewsDetailWebActivity.class, 101);
        NewsDetailPicActivity pic = open(NewsDetailPicActivity.class, 104);
        await(() -> web.failView != null && pic.retryView != null);
        Running.server();
        web.failView.findViewById(R.id.view_new_retry_tv).performClick();
        pic.retryView.findViewById(R.id.view_new_retry_tv).performClick();
        assertEquals(View.GONE, web.failView.getVisibility());
        assertEquals(View.GONE, pic.retryView.getVisibility());
        await(() -> shadowOf(web.webView).getLastLoadDataWithBaseURL() != null && pic.atlasPager.getAdapter() != null);
        assertTrue(html(web).contains("城郊小站"));
        assertEquals(3, pic.atlasPager.getAdapter().getCount());
    }
}
