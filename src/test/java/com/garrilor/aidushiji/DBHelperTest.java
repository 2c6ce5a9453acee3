/*
 * Exercises DBHelper against the database the app starts with. It counts and looks up articles,
 * runs a keyword search, toggles and clears favourites, and adds, lists and clears reading
 * history. Before each test a new helper is opened from a Robolectric-created MainActivity. The
 * expected counts, ids and titles are rows of that starting data, apart from the changes each test
 * makes itself.
 */
package com.garrilor.aidushiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.garrilor.aidushiji.helper.DBHelper;
import com.garrilor.aidushiji.utils.ArticleFavoritedShow;
import com.garrilor.aidushiji.utils.ArticleHistoryShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private DBHelper db;

    @Before
    public void openShippedDatabase() {
        // The helper needs a Context. Building MainActivity through create() also runs its
        // onCreate first, so whatever it prepares is in place before the helper is used.
        db = new DBHelper(Robolectric.buildActivity(MainActivity.class).create().get());
    }

    @Test
    public void countsAndFindsByTitleTypeAndKeyword() {
        assertEquals(14, db.queryArticleNum());
        assertEquals(32, db.queryArticleidByTitle("齐太公世家"));
        // A title with no matching row yields 0 rather than an exception.
        assertEquals(0, db.queryArticleidByTitle("项羽本纪"));
        // Type 6 has no articles, so the result is an empty list rather than null.
        assertTrue(db.queryArticleShowInfoByTypeId(6).isEmpty());

        List<Integer> found = new ArrayList<>();
        // The keyword sits in the middle of article 32's title, so the search matches inside
        // titles, not only at their start. Matching ids come back in the order 32, 33.
        // Try-with-resources closes the cursor even if an assertion inside the loop fails.
        try (Cursor cursor = db.queryData("公世")) {
            while (cursor.moveToNext()) {
                found.add(cursor.getInt(cursor.getColumnIndexOrThrow("articleid")));
            }
        }
        assertEquals(Arrays.asList(32, 33), found);
    }

    @Test
    public void togglesAndClearsFavourites() {
        assertEquals(1, db.queryArticleisfavoritedById(1));
        assertEquals(0, db.queryArticleisfavoritedById(2));
        // The second argument is the current state, not the new one: passing 0 turns the favourite
        // on and passing 1 turns it off, as the check after each call shows.
        db.updateArticleFavoritedState(2, 0);
        assertEquals(1, db.queryArticleisfavoritedById(2));
        db.updateArticleFavoritedState(2, 1);
        assertEquals(0, db.queryArticleisfavoritedById(2));

        List<ArticleFavoritedShow> favourites = db.queryArticleFavoritedShow();
        // Two favourites remain: article 1, which started as one, and another row from the
        // starting data. Article 2 was set back off, so it is not among them.
        assertEquals(2, favourites.size());
        assertEquals(1, favourites.get(0).getArticleid());
        assertEquals("伯夷列传", favourites.get(1).getArticletitle());
        // deleteAllFavorite reports true on success and leaves the favourites query empty.
        assertTrue(db.deleteAllFavorite());
        assertTrue(db.queryArticleFavoritedShow().isEmpty());
    }

    @Test
    public void addsListsNewestFirstAndClearsHistory() {
        // The list is newest first, so this added entry for article 3 leads, followed by the two
        // existing rows for articles 61 and 1.
        db.addCurrentArticleToHistory(3, "2024-05-03 08:00:00");
        List<ArticleHistoryShow> history = db.getAllArticleHistory();
        assertEquals(3, history.size());
        assertEquals("殷本纪", history.get(0).getArticletitle());
        assertEquals("2024-05-03 08:00:00", history.get(0).getHistorytime());
        assertEquals(61, history.get(1).getArticleid());
        assertEquals(1, history.get(2).getArticleid());
        // deleteAllHistory, like deleteAllFavorite, returns true and leaves the list empty rather
        // than null.
        assertTrue(db.deleteAllHistory());
        assertTrue(db.getAllArticleHistory().isEmpty());
    }
}
