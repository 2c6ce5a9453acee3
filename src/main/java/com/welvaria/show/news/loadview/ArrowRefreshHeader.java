/*
 * Pull-to-refresh header that shows the bottom of a fixed-height content row inside a container
 * whose height starts at 0. The host passes finger deltas to onMove, calls releaseAction when the
 * finger lifts and refreshComplete when loading ends. setState moves the arrow, spinner and text
 * through four states. After release, height changes go through smoothScrollTo's 300 ms animator.
 * refreshComplete posts a collapse and a reset, and a new refresh cancels both.
 */
package com.welvaria.show.news.loadview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.refresh.header.HeaderResetRunnable;

import com.welvaria.show.news.loadview.progressindicator.AVLoadingIndicatorView;

/**
 * 下拉刷新头部：容器高度即可见高度，内容贴底显示
 */
public class ArrowRefreshHeader extends LinearLayout {
    /**
     * The state values are ordered: onMove's state >= STATE_REFRESHING check blocks drags in both
     * REFRESHING and DONE, so new states must keep this order.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public FrameLayout container;
    public ImageView arrowView;
    public AVLoadingIndicatorView progressView;
    public TextView statusText;
    public Animation upAnimation;
    public Animation downAnimation;
    /**
     * The one height animation in flight; it is cancelled before any drag or new scroll so that
     * two never set the height at once.
     */
    public ValueAnimator heightAnimator;
    public int state = STATE_NORMAL;
    /** 内容完整高度 */
    public int measuredHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 内容：箭头/进度 + 状态文字
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // Makes measuredHeight at least 60 dp (120 px at density 2), even when the text is
        // shorter.
        content.setMinimumHeight(dp(60));

        FrameLayout iconFrame = new FrameLayout(context);
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(arrowDrawable());
        iconFrame.addView(arrowView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        progressView = new AVLoadingIndicatorView(context);
        // The spinner stays hidden until setState enters REFRESHING.
        progressView.setVisibility(GONE);
        iconFrame.addView(progressView, new FrameLayout.LayoutParams(dp(30), dp(30), Gravity.CENTER));
        // Arrow and spinner share one 30 dp frame, so swapping them does not move the text.
        content.addView(iconFrame, new LinearLayout.LayoutParams(dp(30), dp(30)));

        statusText = new TextView(context);
        statusText.setTextColor(Color.GRAY);
        statusText.setText("下拉刷新");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        content.addView(statusText, textParams);

        // Measured before it is attached, with unspecified specs, to get its natural height. That
        // height is both the threshold for release and the height held while refreshing.
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        measuredHeight = content.getMeasuredHeight();

        // 容器高度从 0 开始，内容固定高度贴底
        container = new FrameLayout(context);
        // The content keeps its full height at the bottom; a ViewGroup clips its children by
        // default, so a shorter container shows only the content's lower part.
        container.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight, Gravity.BOTTOM));
        // Height 0 keeps the header invisible until the first drag.
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // Rotates the arrow 180° about its centre; fillAfter keeps it pointing up after the
        // animation until downAnimation or clearAnimation changes it.
        upAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(180);
        upAnimation.setFillAfter(true);
        downAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(180);
        downAnimation.setFillAfter(true);
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 1.5, dp(30) is 45 + 0.5 = 45.5,
     * truncated to 45.
     */
    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 向下的箭头 */
    public ShapeDrawable arrowDrawable() {
        // Drawn in a 24×24 box: a shaft from (12,3) to the tip at (12,20), and two head strokes
        // from (6,14) and (18,14) to the tip; PathShape scales the box to the drawable's bounds.
        Path path = new Path();
        path.moveTo(12, 3);
        path.lineTo(12, 20);
        path.moveTo(6, 14);
        path.lineTo(12, 20);
        path.lineTo(18, 14);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24, 24));
        drawable.getPaint().setColor(Color.GRAY);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(2.5f);
        drawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
        drawable.getPaint().setAntiAlias(true);
        // Intrinsic size matches the 24 dp ImageView the arrow sits in.
        drawable.setIntrinsicWidth(dp(24));
        drawable.setIntrinsicHeight(dp(24));
        return drawable;
    }

    public void setState(int newState) {
        // onMove calls this on every drag step, so returning on an unchanged state keeps the arrow
        // animation from restarting each time.
        if (newState == state) {
            return;
        }
        int oldState = state;
        state = newState;
        if (newState == STATE_REFRESHING) {
            // Drops the collapse and reset still pending from an earlier refreshComplete, so a
            // refresh started within 500 ms is neither collapsed nor reset.
            removeCallbacks(hideAfterDone);
            removeCallbacks(resetAfterDone);
        }
        // 箭头与进度
        if (arrowView != null) {
            // The arrow is hidden, with its rotation cleared, in REFRESHING and DONE; the spinner
            // shows only in REFRESHING.
            if (newState == STATE_REFRESHING || newState == STATE_DONE) {
                arrowView.clearAnimation();
                arrowView.setVisibility(INVISIBLE);
            } else {
                arrowView.setVisibility(VISIBLE);
            }
        }
        if (progressView != null) {
            progressView.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        }
        String text;
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                if (arrowView != null && upAnimation != null) {
                    arrowView.startAnimation(upAnimation);
                }
                text = "释放立即刷新";
                break;
            case STATE_REFRESHING:
                text = "正在刷新...";
                break;
            case STATE_DONE:
                text = "刷新完成";
                break;
            default:
                if (arrowView != null) {
                    // The arrow rotates back down only when leaving RELEASE_TO_REFRESH; from any
                    // other earlier state its rotation is simply cleared.
                    if (oldState == STATE_RELEASE_TO_REFRESH && downAnimation != null) {
                        arrowView.startAnimation(downAnimation);
                    } else {
                        arrowView.clearAnimation();
                    }
                }
                text = "下拉刷新";
                break;
        }
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    public int getState() {
        return state;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // A negative height is clamped to 0.
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }

    public int getVisibleHeight() {
        // Reads the layout params, not the measured height, so it returns the last value set, even
        // before a layout pass.
        return container.getLayoutParams().height;
    }

    /** 手指拖动 */
    public void onMove(float delta) {
        // Ignores drags while refreshing or done, and upward drags when already collapsed: at
        // height 0, a delta of -5 returns at once.
        if (state >= STATE_REFRESHING || (getVisibleHeight() <= 0 && delta <= 0)) {
            return;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // The fraction of delta is dropped: height 130 and delta 12.7 give 142.
        setVisibleHeight(getVisibleHeight() + (int) delta);
        // With measuredHeight 120, a height of 121 gives RELEASE_TO_REFRESH, and going back to 120
        // gives NORMAL.
        setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /** 手指抬起，返回是否开始刷新 */
    public boolean releaseAction() {
        boolean refreshing = false;
        // A refresh starts only when the header is past the threshold and already in
        // RELEASE_TO_REFRESH.
        if (getVisibleHeight() > measuredHeight && state == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        // While refreshing, the header settles at exactly measuredHeight so the whole row shows;
        // in any other state it collapses to 0.
        smoothScrollTo(state == STATE_REFRESHING ? measuredHeight : 0);
        return refreshing;
    }

    /** 完成后收起、复位；新的刷新开始时取消 */
    public final Runnable hideAfterDone = new Runnable() {
        @Override
        public void run() {
            // Collapses the header fully.
            smoothScrollTo(0);
        }
    };
    /**
     * Posted 500 ms after DONE; what it does is in HeaderResetRunnable.
     */
    public final Runnable resetAfterDone = new HeaderResetRunnable(this);

    public void refreshComplete() {
        // DONE shows at once; the collapse starts at 200 ms and runs 300 ms, so it ends at 500 ms,
        // when the reset runs.
        setState(STATE_DONE);
        postDelayed(hideAfterDone, 200);
        postDelayed(resetAfterDone, 500);
    }

    public void smoothScrollTo(int destHeight) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // When the height is already at the target, no animator is made; cancelling first still
        // stops any older one.
        if (getVisibleHeight() == destHeight) {
            return;
        }
        // From 180 to 120, for example, the height moves down over 300 ms, and each frame sets the
        // current value.
        heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Integer; the cast unboxes it.
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }
}
