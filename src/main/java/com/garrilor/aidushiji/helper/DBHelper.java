/*
 * Wraps the SQLite database shiji.db and its article, biaoarticle and history tables. The
 * constructor opens one writable connection through the nested SQLiteOpenHelper, and every method
 * reuses that db field. Read methods turn cursor rows into show objects, while the favorite
 * toggle, history insert and deletes run execSQL directly. Most methods catch exceptions, print
 * them and return a default such as an empty list, 0, false or an unfilled object.
 * queryArticleFavoritedShow and getAllArticleHistory catch nothing, so their SQL errors reach the
 * caller.
 */
package com.garrilor.aidushiji.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garrilor.aidushiji.utils.ArticleDetailShow;
import com.garrilor.aidushiji.utils.ArticleFavoritedShow;
import com.garrilor.aidushiji.utils.ArticleHistoryShow;
import com.garrilor.aidushiji.utils.ArticleShow;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    private static final String DATABASE_NAME = "shiji.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which only calls the empty
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "DBHelper";
    private DBOpenHelper helper;
    /**
     * The single writable handle shared by every method; nothing in this class closes it.
     */
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        helper = new DBOpenHelper(context);
        // Opens, or creates, the database file on the calling thread when the helper is
        // constructed.
        db = helper.getWritableDatabase();
    }

    // 根据列表类型id获取标题列表数据
    public List<ArticleShow> queryArticleShowInfoByTypeId(int articletypeid) {
        List<ArticleShow> articleShowList = new ArrayList<ArticleShow>();

        try {
            String sql = "select articleid,articleorderid,articletitle,articleauthor from article where articletypeid=?";
            // The type id is bound as a string through the ? placeholder instead of being joined
            // into the SQL text.
            Cursor cursor = db.rawQuery(sql,
                    new String[]{"" + articletypeid});
            while (cursor.moveToNext()) {
                ArticleShow articleShow = new ArticleShow();
                articleShow.setArticleid(cursor.getInt(0));
                // The type id is copied from the argument rather than read from the cursor,
                // because the query filters on it.
                articleShow.setArticletypeid(articletypeid);
                articleShow.setArticleorderid(cursor.getInt(1));
                articleShow.setArticletitle(cursor.getString(2));
                articleShow.setArticleauthor(cursor.getString(3));
                articleShowList.add(articleShow);
            }


            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty when no row matches or when the query throws.
        return articleShowList;
    }

    // 根据文章id获取内容等
    public ArticleDetailShow queryArticleDetailShowById(int articleid) {
        // Returned with its fields unset if no row has this id or the query fails.
        ArticleDetailShow articleDetailShow = new ArticleDetailShow();
        try {


            String sql = "select articletitle,articleauthor,articlecontent,articleisfavorited from article where articleid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{"" + articleid});
            // If several rows share the id, the values of the last row win.
            while (cursor.moveToNext()) {
                articleDetailShow.setArticletitle(cursor.getString(0));
                articleDetailShow.setArticleauthor(cursor.getString(1));
                articleDetailShow.setArticlecontent(cursor.getString(2));
                articleDetailShow.setArticleisfavorited(cursor.getInt(3));
            }
            // 如果需要显示标记文章内容
            if (articleid>=13 && articleid<=22) {
                // Cleared first so that the appends start from nothing rather than from the
                // article row's content.
                articleDetailShow.setArticlecontent("");
                String sql2 = "select id,belongid,orderid,content from biaoarticle where belongid=? order by orderid asc";
                Cursor cursor2 = db.rawQuery(sql2, new String[]{"" + articleid});
                while (cursor2.moveToNext()) {
                   String thispartcontent = articleDetailShow.getArticlecontent() + cursor2.getString(3);
                   articleDetailShow.setArticlecontent(thispartcontent);
                }
                cursor2.close();
            }
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleDetailShow;
    }

    // 查询文章的总条目数
    public int queryArticleNum() {
        int articlenum = 0;
        try {
            String sql = "select count(*) from article";
            Cursor cursor = db.rawQuery(sql, null);
            // count(*) always returns exactly one row, so this loop runs once.
            while (cursor.moveToNext()) {
                articlenum = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "articlenum = " + articlenum);
        return articlenum;
    }

    // 通过文章标题查文章id
    public int queryArticleidByTitle(String title) {
        // Stays 0 when no title matches; if several match, the id of the last row is returned.
        int articleid = 0;
        try {
            String sql = "select articleid from article where articletitle=?";
            Cursor cursor = db.rawQuery(sql, new String[]{title});
            while (cursor.moveToNext()) {
                articleid = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleid;

    }

    // 根据搜索的关键词返回数据
    public Cursor queryData(String key) {
        // Null is returned if rawQuery throws; otherwise the caller gets an open cursor and must
        // close it.
        Cursor cursor = null;
        try {
            String sql = "select _id,articleid,articletitle from article where articletitle like ?";
            // The key is wrapped as %key% for a substring match, and any % or _ inside the key
            // also acts as a wildcard.
            cursor = db.rawQuery(sql, new String[]{"%" + key + "%"});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    // 获取所有收藏文章数据
    public List<ArticleFavoritedShow> queryArticleFavoritedShow() {
        List<ArticleFavoritedShow> articleFavoritedShowList = new ArrayList<>();
        // Only rows whose flag is exactly 1 count as favorites, listed by ascending article id.
        String sql = "select articleid,articletitle,articleauthor from article where articleisfavorited =1 order by articleid asc";
        // There is no try/catch here, so a failed query throws to the caller.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ArticleFavoritedShow articleFavoritedShow = new ArticleFavoritedShow();
            articleFavoritedShow.setArticleid(cursor.getInt(0));
            articleFavoritedShow.setArticletitle(cursor.getString(1));
            articleFavoritedShow.setArticleauthor(cursor.getString(2));
            articleFavoritedShowList.add(articleFavoritedShow);
        }
        cursor.close();
        return articleFavoritedShowList;
    }

    //更新文章的收藏状态
    public boolean updateArticleFavoritedState(int articleid, int oldFavoritedState) {
        // Flips the state: an old value of 1 becomes 0, and 0 or any other value becomes 1.
        int newFavoritedState = 0;
        if (oldFavoritedState == 1) {
            newFavoritedState = 0;
        } else {
            newFavoritedState = 1;
        }
        boolean flag = true;
        try {
            // Both values are bound as parameters; an id that matches no row still runs without
            // error and returns true.
            db.execSQL("update article set articleisfavorited = ? where articleid = ?",
                    new Object[]{newFavoritedState, articleid});
            Log.i(TAG, "更新articleisfavorited成功！");
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    // 查询articleisfavorited根据文章id
    public int queryArticleisfavoritedById(int articleid) {
        // Stays 0, the same as not favorited, when the id matches no row or the query fails.
        int articleisfavorited = 0;
        try {

            String sql = "select articleisfavorited from article where articleid = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{"" + articleid});

            while (cursor.moveToNext()) {
                articleisfavorited = cursor.getInt(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return articleisfavorited;
    }

    // 将当前阅读的文章添加进历史记录表
    public void addCurrentArticleToHistory(int articleid, String nowDateStr) {
        try {
            // historyid is not supplied and is left for the table to assign; getAllArticleHistory
            // sorts on it.
            db.execSQL("insert into history(historyarticleid,historytime) values(?,?)",
                    new Object[]{articleid, nowDateStr});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回所有阅读历史对应的文章
    public List<ArticleHistoryShow> getAllArticleHistory() {
        List<ArticleHistoryShow> articleHistoryShowList = new ArrayList<>();
        // Joins each history row to its article by id and sorts by historyid descending, so the
        // newest reads come first and an article read twice appears twice.
        String sql = "select article.articleid,article.articletitle,article.articleauthor,history.historytime from history left join article where history.historyarticleid=article.articleid order by history.historyid desc";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            ArticleHistoryShow articleHistoryShow = new ArticleHistoryShow();
            articleHistoryShow.setArticleid(cursor.getInt(0));
            articleHistoryShow.setArticletitle(cursor.getString(1));
            articleHistoryShow.setArticleauthor(cursor.getString(2));
            articleHistoryShow.setHistorytime(cursor.getString(3));

            articleHistoryShowList.add(articleHistoryShow);
        }

        cursor.close();

        return articleHistoryShowList;
    }

    // 删除所有阅读历史
    public boolean deleteAllHistory() {
        boolean flag = true;
        try {
            // Clears only the history table; favorite flags on article are left as they are.
            db.execSQL("delete from history");
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    // 删除所有收藏
    public boolean deleteAllFavorite(){
        boolean flag = true;
        try {
            // Favorites are a flag on article rows, so clearing them sets every flag to 0 instead
            // of deleting rows.
            db.execSQL("update article set articleisfavorited=0");
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Opens shiji.db at version 1; onCreate creates no tables and onUpgrade only calls onCreate,
     * so the queries need the tables to exist already in the file.
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {
        public DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
