package app.news.listener;

import androidx.viewpager.widget.ViewPager;

import com.welvaria.show.news.NewsDetailPicActivity;
import com.welvaria.show.news.bean.NewDetailBean;

/**
 * 新闻详情图片页面的ViewPager监听者-页面改变回调
 */
public class PicPageChangeListener implements ViewPager.OnPageChangeListener {
    public final NewsDetailPicActivity activity;
    public final NewDetailBean bean;

    /**
     * 构造函数
     * @param activity 新闻详情活动
     * @param bean 新闻详情数据
     */
    public PicPageChangeListener(NewsDetailPicActivity activity,
                                 NewDetailBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * 页面切换状态改变回调
     * @param state 当前状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 页面拖动事件回调
     * @param position 页数
     * @param positionOffset 滚动百分比的偏移值
     * @param positionOffsetPixels 像素计量偏移值
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * 选中当前页
     * @param position 页数
     */
    @Override
    public void onPageSelected(int position) {
        // 设置图集文本
        this.activity.atlasContent.setText(
                position + 1 + "/"
                        + bean.getContentVo().size()
                        + " " + bean.getContentVo().get(position));
    }
}
