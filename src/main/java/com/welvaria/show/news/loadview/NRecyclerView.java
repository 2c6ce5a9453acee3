/*
 * Wraps any adapter so that the list shows a pull-to-refresh header at position 0 and a load-more
 * footer at the last position. While the header is attached, finger moves pull it open, and on
 * release the header decides whether a refresh starts through the listener. When scrolling stops
 * with the last row reached and the list is longer than its children, the view sets isLoadingData,
 * shows the footer's loading state and calls onLoadMore. The caller ends the load with
 * refreshComplete, loadMoreComplete or setNoMore, each of which clears the flag. A data observer
 * forwards the wrapped adapter's changes shifted by one row for the header.
 */
package com.welvaria.show.news.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多的 RecyclerView：位置 0 为刷新头部，最后一位为加载更多底部
 */
public class NRecyclerView extends RecyclerView {
    /**
     * These view types are checked before the wrapped adapter's, so a wrapped type equal to either
     * value would be given the header or the footer view.
     */
    public static final int TYPE_REFRESH_HEADER = 10000;
    public static final int TYPE_FOOTER = 10001;
    /**
     * Finger travel is divided by this before it reaches the header; a 90 px move opens the header
     * by 30 px.
     */
    public static final float DRAG_RATE = 3;

    /**
     * onCreateViewHolder uses only element 0, which is the refresh header.
     */
    public ArrayList<View> headerViews = new ArrayList<>();
    public ArrowRefreshHeader refreshHeader;
    public View footerView;
    public LoadingListener loadingListener;
    public Adapter wrappedAdapter;
    public WrapAdapter wrapAdapter;
    /**
     * Set from the moment onLoadMore is called until a complete call or setNoMore, so each load
     * triggers onLoadMore once.
     */
    public boolean isLoadingData;
    public boolean isNoMore;
    /**
     * -1 means no touch position has been recorded for the current gesture.
     */
    public float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public NRecyclerView(Context context) {
        this(context, null);
    }

    public NRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new ArrowRefreshHeader(context);
        headerViews.add(refreshHeader);
        LoadingMoreFooter footer = new LoadingMoreFooter(context);
        // The footer starts gone and appears only when loading starts or setNoMore(true) is
        // called.
        footer.setState(LoadingMoreFooter.STATE_COMPLETE);
        footerView = footer;
    }

    public LoadingMoreFooter footer() {
        // Returns null if footerView has been replaced with another kind of view, and every footer
        // state or style call then does nothing.
        return footerView instanceof LoadingMoreFooter ? (LoadingMoreFooter) footerView : null;
    }

    public void setFooterState(int state) {
        LoadingMoreFooter footer = footer();
        if (footer != null) {
            footer.setState(state);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreProgressStyle(int style) {
        LoadingMoreFooter footer = footer();
        if (footer != null) {
            footer.setProgressStyle(style);
        }
    }

    /** 主动刷新 */
    public void refresh() {
        // Without a listener nothing happens, not even the header's refreshing display.
        if (loadingListener == null) {
            return;
        }
        if (refreshHeader != null) {
            refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            // Opens the header to refreshHeader.measuredHeight, so the refreshing state shows as
            // if it had been pulled.
            refreshHeader.setVisibleHeight(refreshHeader.measuredHeight);
        }
        startRefresh();
    }

    /** 刷新开始：清除"没有更多"，再通知监听者 */
    public void startRefresh() {
        // startRefresh calls loadingListener without a null check, so each caller checks the
        // listener first. A new refresh clears "no more" and hides the footer so that paging can
        // start again.
        if (isNoMore) {
            isNoMore = false;
            setFooterState(LoadingMoreFooter.STATE_COMPLETE);
        }
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        // Only the header and the flag are reset; the footer keeps its state.
        if (refreshHeader != null) {
            refreshHeader.refreshComplete();
        }
        isLoadingData = false;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFooterState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        // setNoMore(false) also hides the footer, through STATE_COMPLETE.
        isLoadingData = false;
        isNoMore = noMore;
        setFooterState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer reach the new
        // wrapper.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrappedAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        // A new wrapper is created on each call; it reads wrappedAdapter through the field, so it
        // always reflects the current adapter.
        wrapAdapter = new WrapAdapter();
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    /** 刷新头部已在窗口中，即列表在顶部 */
    public boolean isOnTop() {
        // Reports true whenever the header view has a parent.
        return refreshHeader != null && refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshHeader == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If a MOVE arrives with no DOWN recorded, the first delta is 0 instead of a jump
                // from -1.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                // For example, a raw Y of 400 followed by 490 gives a delta of 90, so onMove(30).
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && refreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // Returning false skips super.onTouchEvent, so the list does not scroll while
                    // the header is being pulled open. The states are compared by number, so this
                    // relies on the order of ArrowRefreshHeader's state constants.
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next gesture does not measure from this one's last point.
                lastY = -1;
                // releaseAction decides whether the pull was far enough; the listener is checked
                // here because startRefresh calls it unguarded.
                if (isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    startRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading more needs an idle scroll, a listener, no load in progress, no "no more", an
        // adapter and a LoadingMoreFooter footer.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isNoMore
                || wrapAdapter == null || footer() == null) {
            return;
        }
        // No load-more is started while the header is refreshing or in any state numbered above
        // that.
        if (refreshHeader != null && refreshHeader.getState() >= ArrowRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses can trigger loading.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The last wrapper position is the footer, so the first test asks whether the footer is
        // visible; the second requires more items than laid-out children. With 10 items the
        // wrapper holds 12, and the footer is at 11; a short list whose rows all fit never
        // triggers.
        if (lastVisible >= wrapAdapter.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // The flag is set before the callback, so scroll events during onLoadMore cannot start
            // a second load.
            isLoadingData = true;
            setFooterState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    /** 把被包装 adapter 的变化转发给包装 adapter，位置加上头部一行 */
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapAdapter == null) return;
            // Only a single-item move can be forwarded as a move; a move of several items becomes
            // a full refresh.
            if (itemCount == 1) {
                wrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
            } else {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    };

    public static class SimpleViewHolder extends ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
            // 头部、底部各只有一个 View，不进入回收池
            setIsRecyclable(false);
        }
    }

    /** 包装 adapter：0 为刷新头部，最后一位为底部，中间对应被包装 adapter 的 position - 1 */
    public class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // Two rows are added for the header and the footer, so an empty or absent adapter
            // still gives 2.
            return (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount()) + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Reached only when wrappedAdapter is set, because with no adapter the count is 2 and
            // positions 0 and 1 are the header and the footer.
            return wrappedAdapter.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Every call for the header or the footer wraps the same single view instead of
                // inflating a new one.
                return new SimpleViewHolder(headerViews.get(0));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerView);
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The header and the footer are not bound here; their content is changed through
            // refreshHeader and setFooterState.
            if (position > 0 && position < getItemCount() - 1) {
                wrappedAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Same as the bind above, with the payloads passed on unchanged.
            if (position > 0 && position < getItemCount() - 1) {
                wrappedAdapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }
    }
}
