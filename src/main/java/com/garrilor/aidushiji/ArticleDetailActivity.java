/*
 * Shows one article: takes its id from the intent, loads title, author and content through
 * DBHelper, and puts them into the three TextViews of activity_article_detail.
 */
package com.garrilor.aidushiji;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garrilor.aidushiji.helper.DBHelper;
import com.garrilor.aidushiji.utils.ArticleDetailShow;

// 文章详情：显示标题、作者和正文

public class ArticleDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_article_detail);

        // PageFragment 以 "articleid" 传入文章id
        int articleid = getIntent().getIntExtra("articleid", 0);
        // If the intent carries no articleid extra, id 0 is looked up.
        ArticleDetailShow articleDetailShow = new DBHelper(this).queryArticleDetailShowById(articleid);

        TextView titleTextView = (TextView) findViewById(R.id.detail_title);
        TextView authorTextView = (TextView) findViewById(R.id.detail_author);
        TextView contentTextView = (TextView) findViewById(R.id.detail_content);
        titleTextView.setText(articleDetailShow.getArticletitle());
        authorTextView.setText(articleDetailShow.getArticleauthor());
        contentTextView.setText(articleDetailShow.getArticlecontent());
    }
}
