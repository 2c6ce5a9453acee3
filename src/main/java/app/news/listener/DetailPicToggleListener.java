/*
 * Toggles the picture page's title bar and mask together on each click, using only the title bar's
 * current visibility to choose the next state for both.
 */
package app.news.listener;

import android.view.View;

import com.welvaria.show.news.NewsDetailPicActivity;

/**
 * 详情图片点击切换监听者
 */
public class DetailPicToggleListener implements View.OnClickListener {
    public final NewsDetailPicActivity activity;

    /**
     * 构造函数
     * @param activity 活动页面-详情图片页面
     */
    public DetailPicToggleListener(NewsDetailPicActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击切换标题和遮罩的显示
     * @param v 点击视图
     */
    @Override
    public void onClick(View v) {
        // INVISIBLE rather than GONE keeps both views' layout space, so the surrounding layout
        // does not reflow; the mask follows the title's state whatever its own state was.
        if (activity.titleLayout.getVisibility() == View.VISIBLE) {
            activity.titleLayout.setVisibility(View.INVISIBLE);
            activity.atlasMask.setVisibility(View.INVISIBLE);
        } else {
            activity.titleLayout.setVisibility(View.VISIBLE);
            activity.atlasMask.setVisibility(View.VISIBLE);
        }
    }
}
