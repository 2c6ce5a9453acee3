package app.news.listener;

import android.view.View;

import com.welvaria.show.news.NewsDetailPicActivity;

/**
 * 返回键点击监听者
 */
public class BackClickListener implements View.OnClickListener {
    public final NewsDetailPicActivity activity;

    /**
     * 构造函数
     * @param activity 活动页面
     */
    public BackClickListener(NewsDetailPicActivity activity) {
        this.activity = activity;
    }

    /**
     * 页面关闭
     * @param v 返回键
     */
    @Override
    public void onClick(View v) {
        // 页面关闭
        activity.finish();
    }
}
