/*
 * Closes the web news detail activity it was built with whenever the bound view is clicked.
 */
package app.news.listener;

import android.view.View;

import com.welvaria.show.news.NewsDetailWebActivity;

/**
 * 新闻详情页面-返回键Web监听
 */
public class WebBackClickListener implements View.OnClickListener {
    /**
     * The activity stays referenced for as long as a view holds this listener.
     */
    public final NewsDetailWebActivity activity;

    /**
     * 构造函数
     *
     * @param activity 新闻详情页面
     */
    public WebBackClickListener(NewsDetailWebActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击的操作
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
