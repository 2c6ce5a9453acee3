/*
 * Drives the reading app through Robolectric. MainActivity's ViewPager holds one page per chapter
 * type, each a RecyclerView of numbered titles. Tapping a row starts ArticleDetailActivity with
 * the article id in the intent, and that screen shows title, author and content. The helpers
 * switch the pager, let the main looper run so the page fragment is attached, then read the
 * laid-out rows as text. The last test checks that a database change survives a second launch.
 */
package com.garrilor.aidushiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.garrilor.aidushiji.fragment.PageFragment;
import com.garrilor.aidushiji.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingAppTest {

    private static MainActivity launch() {
        // setup() takes the activity through create, start and resume, so the pager and its first
        // pages exist before any lookups.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Finds the page fragment by its ARGS_PAGE argument, which counts from 1 while pager positions
     * count from 0. Pager position 1, for example, is the fragment whose ARGS_PAGE is 2.
     */
    private static RecyclerView showPage(MainActivity activity, int i) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i, false);
        // Idling the main looper lets the fragment work for the newly selected page run before the
        // fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.requireArguments().getInt(PageFragment.ARGS_PAGE) == i + 1) {
                // The fragment's root view is the RecyclerView itself.
                return (RecyclerView) f.requireView();
            }
        }
        // Fails the test if no attached fragment carries the requested page number.
        throw new AssertionError("no page " + i);
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, each expected to be a
     * TextView.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int j = 0; j < list.getChildCount(); j++) {
            rows.add(((TextView) list.getChildAt(j)).getText().toString());
        }
        return rows;
    }

    private static String text(ArticleDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsEachTypesChaptersAsOrderAndTitle() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"本纪", "表", "书", "世家", "列传"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        // The strip is the pager's first child. Its child at index 1 holds the current page's
        // title, re-read after each page switch.
        PagerTitleStrip strip = (PagerTitleStrip) pager.getChildAt(0);
        for (int i = 0; i < titles.length; i++) {
            showPage(activity, i);
            assertEquals(titles[i], ((TextView) strip.getChildAt(1)).getText().toString());
        }
        // Rows read as 'n. title', numbered from 1 within each type.
        assertEquals(Arrays.asList("1. 五帝本纪", "2. 夏本纪", "3. 殷本纪"), rows(showPage(activity, 0)));
        assertEquals(Arrays.asList("1. 伯夷列传", "2. 管晏列传", "3. 老子韩非列传"), rows(showPage(activity, 4)));
    }

    @Test
    public void tappingATableRowOpensItsDetailWithThePartsInOrder() {
        MainActivity activity = launch();
        // Clicks the second row on the table page (pager position 1), which must be article 14.
        showPage(activity, 1).getChildAt(1).performClick();
        // Under Robolectric the start is only recorded. The recorded intent is then handed to
        // buildActivity to open the detail screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(14, intent.getIntExtra("articleid", 0));

        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("十二诸侯年表", text(detail, R.id.detail_title));
        assertEquals("司马迁", text(detail, R.id.detail_author));
        // For a table article the content shown is its parts joined in order, with no separator
        // between them.
        assertEquals("第一部分：自共和元年起逐年记事，周王与诸侯各占一栏。"
                + "第二部分：齐、晋、楚、秦先后称霸，会盟与战争记于各国栏中。"
                + "第三部分：春秋后期吴越兴起，晋国被三家卿大夫瓜分。",
                text(detail, R.id.detail_content));
    }

    @Test
    public void detailShowsOwnContentOutsideTablesAndNothingForAnUnknownId() {
        // The main screen is launched first, so its startup runs before the detail screen reads
        // the database.
        launch();
        Intent intent = new Intent().putExtra("articleid", 62);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("管晏列传", text(detail, R.id.detail_title));
        // Outside the table type the article's own content text is shown; only its opening is
        // compared.
        assertTrue(text(detail, R.id.detail_content).startsWith("本篇合写齐国的两位名相"));

        // Reusing the intent with id 99, which has no row, leaves title, author and content as
        // empty strings instead of failing.
        intent.putExtra("articleid", 99);
        detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.detail_title, R.id.detail_author, R.id.detail_content}) {
            assertEquals("", text(detail, id));
        }
    }

    @Test
    public void relaunchKeepsTheCopiedDatabase() {
        MainActivity activity = launch();
        // Passing 0 as the current state marks article 2 as a favourite.
        new DBHelper(activity).updateArticleFavoritedState(2, 0);
        // A second launch in the same test must not replace the database, so the change made
        // through the first launch is read back.
        activity = launch();
        assertEquals(1, new DBHelper(activity).queryArticleisfavoritedById(2));
    }
}
