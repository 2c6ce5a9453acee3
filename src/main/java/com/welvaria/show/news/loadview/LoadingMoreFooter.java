/*
 * Shows a full-width row 50dp tall, holding a 30dp spinner and a gray hint 10dp to its right, both
 * centred. setState switches among three looks: the spinner with the loading hint, the whole row
 * gone, or the "no more" hint alone without the spinner.
 */
package com.welvaria.show.news.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaria.show.news.loadview.progressindicator.AVLoadingIndicatorView;

/**
 * 加载更多底部
 */
public class LoadingMoreFooter extends LinearLayout {
    /**
     * The codes setState accepts; any other value leaves the footer as it is.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    public AVLoadingIndicatorView progressView;
    public TextView loadingHint;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each dp size becomes pixels as dp times density plus 0.5, truncated, which rounds to the
        // nearest pixel; at density 2.0, 50dp gives 100.5, so 100 px.
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density + 0.5f)));

        progressView = new AVLoadingIndicatorView(context);
        int size = (int) (30 * density + 0.5f);
        addView(progressView, new LinearLayout.LayoutParams(size, size));

        loadingHint = new TextView(context);
        loadingHint.setTextColor(Color.GRAY);
        loadingHint.setText("正在加载...");
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = (int) (10 * density + 0.5f);
        addView(loadingHint, hintParams);
    }

    /**
     * The style goes to the spinner as an indicator id, and AVLoadingIndicatorView changes its
     * drawing only for RING.
     */
    public void setProgressStyle(int style) {
        if (progressView != null) {
            progressView.setIndicatorId(style);
        }
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                // The spinner is made visible again because STATE_NOMORE may have hidden it.
                setProgressVisibility(VISIBLE);
                setHint("正在加载...");
                setVisibility(VISIBLE);
                break;
            case STATE_COMPLETE:
                // GONE removes the row from layout, so it takes no space; the spinner and hint
                // keep their last content until the next state.
                setVisibility(GONE);
                break;
            case STATE_NOMORE:
                // Only the spinner is hidden, so the row shrinks to the hint.
                setProgressVisibility(GONE);
                setHint("没有更多了");
                setVisibility(VISIBLE);
                break;
        }
    }

    private void setProgressVisibility(int visibility) {
        if (progressView != null) {
            progressView.setVisibility(visibility);
        }
    }

    private void setHint(String hint) {
        if (loadingHint != null) {
            loadingHint.setText(hint);
        }
    }
}
