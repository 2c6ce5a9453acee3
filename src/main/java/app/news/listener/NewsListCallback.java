/*
 * Applies one page of news results to the caller: it parses the data into a NewBean, replaces the
 * list when pageIndex is still 1 and appends otherwise, then tells the pull-to-refresh list
 * whether a refresh or a load-more finished. caller.pageIndex advances only on a non-empty result;
 * errors show a toast and, when the list is empty, a retry view.
 */
package app.news.listener;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvaria.show.R;
import com.welvaria.show.news.NewsCaller;
import com.welvaria.show.news.bean.NewBean;

/**
 * 新闻列表数据获取回调
 */
public class NewsListCallback implements DataCallback {
    public final NewsCaller caller;

    /**
     * 构造函数
     * @param caller 调用者
     */
    public NewsListCallback(NewsCaller caller) {
        this.caller = caller;
    }

    /**
     * 成功回调
     * @param result 返回的数据
     * @param <T> 返回的数据类型
     */
    @Override
    public <T> void onSuccess(T result) {
        // 处于finishing和destroyed时忽略数据
        if (caller.activity == null || caller.activity.isFinishing()
            || caller.activity.isDestroyed()) {
            // Keeps views of a finishing or destroyed activity from being touched.
            return;
        }
        // 转换数据
        Gson gson = new Gson();
        // The result's toString must be JSON text that matches NewBean.
        NewBean newBean = gson.fromJson(result.toString(),
                NewBean.class);
        // 判断数据是否有效
        if (newBean.getRecords() == null
                || newBean.getRecords().size() <= 0) {
            // An empty result while pageIndex is 1 ends a refresh; on later pages it ends a
            // load-more and turns off further loading.
            if (caller.pageIndex == 1) {
                // 刷新显示完成
                caller.recyclerView.refreshComplete();
            } else {
                // 加载完成no more 显示完成
                caller.recyclerView.loadMoreComplete();
                caller.recyclerView.setNoMore(true);
            }
            return;
        }
        // 首页数据：替换旧数据
        if (++caller.pageIndex
                == 2) {
            // Pre-increment: pageIndex 1 becomes 2 and clears the old items here, while pageIndex
            // 3 becomes 4 and only appends.
            caller.newsItems.clear();
            // Resets the first ad slot, so a later ad load inserts at position 5 of the fresh
            // list.
            caller.nextAdPosition = 5;
            // 刷新显示完成
            caller.recyclerView.refreshComplete();
        } else {
            // 加载完成
            caller.recyclerView.loadMoreComplete();
        }
        // 添加数据
        // Records are appended after the existing items, including any ads already inserted into
        // the list.
        caller.newsItems.addAll(newBean.getRecords());
        // 更新布局
        caller.adapter.notifyDataSetChanged();
        // 加载完成 no more
        if (newBean.getRecords().size() < 15) {
            // A page of fewer than 15 records, for example 12, is taken as the last page.
            caller.recyclerView.setNoMore(true);
        }
    }

    /**
     * 错误返回结果回调
     * @param code    错误码
     * @param message 错误信息
     */
    @Override
    public void onError(int code, String message) {
        // 处于finishing和destroyed时忽略
        if (caller.activity == null || caller.activity.isFinishing()
            || caller.activity.isDestroyed()) {
            return;
        }
        // 刷新或者加载
        if (caller.pageIndex == 1) {
            // 刷新失败
            caller.recyclerView.refreshComplete();
        } else {
            // 加载失败
            caller.recyclerView.loadMoreComplete();
        }
        // toast提示
        Toast.makeText(caller.activity, "数据加载失败，请稍后重试",
                Toast.LENGTH_SHORT).show();
        // 有数据 不展示异常布局
        if (caller.newsItems != null
                && caller.newsItems.size() > 0) {
            // Existing items stay visible, so only the toast signals the failure.
            return;
        }
        // 重试页面初始化
        if (caller.retryView == null) {
            // ViewStub.inflate can run only once, so the inflated view is kept in caller.retryView
            // and reused on later errors.
            caller.retryView = caller.retryStub.inflate();
            caller.retryView.findViewById(
                R.id.view_new_retry_tv)
                .setOnClickListener(new View.OnClickListener() {
                    // The retry click calls recyclerView.refresh() on the caller's list.
                    @Override
                    public void onClick(View v) {
                        // 刷新
                        caller.recyclerView.refresh();
                    }
                });
        }
        // 显示重试页面
        caller.retryView.setVisibility(View.VISIBLE);
    }
}
