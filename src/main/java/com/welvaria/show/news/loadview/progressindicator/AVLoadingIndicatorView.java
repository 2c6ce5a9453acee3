/*
 * Draws an IndicatorBase with a gray, anti-aliased fill paint, and runs its animation only while
 * the view is attached, visible and shown. Indicator swaps, attaching, detaching and visibility
 * changes all go through updateAnimation, which starts the animation once, tracked by animating,
 * or stops it. The indicator keeps a back-reference in its view field, which setIndicator sets and
 * destroy clears.
 */
package com.welvaria.show.news.loadview.progressindicator;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.refresh.indicator.IndicatorBase;
import app.refresh.indicator.RingIndicator;

/**
 * 加载指示器：绘制 IndicatorBase，显示时播放动画，隐藏或移出窗口时停止
 */
public class AVLoadingIndicatorView extends View {
    /** 八个圆角矩形围成的圆圈 */
    public static final int RING = 23;

    public IndicatorBase indicator;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keeps START from being applied again while the indicator is already running.
     */
    public boolean animating;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        setIndicator(new RingIndicator());
    }

    public void setIndicatorId(int id) {
        // Only RING is recognised; any other id keeps the current indicator.
        if (id == RING) {
            setIndicator(new RingIndicator());
        }
    }

    public void setIndicator(IndicatorBase newIndicator) {
        // The old indicator is cancelled before it is replaced, so its animators stop.
        stopAnimation(IndicatorBase.AnimAction.CANCEL);
        indicator = newIndicator;
        if (indicator != null) {
            indicator.view = this;
        }
        // The new indicator starts at once if the view is already on screen.
        updateAnimation(isAttachedToWindow());
        invalidate();
    }

    /** 取消动画并丢弃指示器，之后不再运行 */
    public void destroy() {
        stopAnimation(IndicatorBase.AnimAction.CANCEL);
        if (indicator != null) {
            indicator.view = null;
            indicator = null;
        }
    }

    public void updateAnimation(boolean attached) {
        if (indicator == null) {
            return;
        }
        // isShown also requires every ancestor to be visible, which getVisibility alone does not
        // check.
        if (attached && getVisibility() == VISIBLE && isShown()) {
            if (!animating) {
                animating = true;
                indicator.applyAction(IndicatorBase.AnimAction.START);
            }
        } else {
            stopAnimation(IndicatorBase.AnimAction.END);
        }
    }

    public void stopAnimation(IndicatorBase.AnimAction action) {
        // The flag is cleared first, even with no indicator, so the next updateAnimation can start
        // again.
        animating = false;
        if (indicator == null) {
            return;
        }
        indicator.applyAction(action);
        // applyAction 会跳过仍在 startDelay 中的动画（isRunning 为 false），这里一并取消
        if (indicator.animators != null) {
            for (Animator animator : indicator.animators) {
                if (animator.isStarted()) {
                    animator.cancel();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped before the view leaves the window.
        updateAnimation(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This fires for changes to this view or to any ancestor, so the full test in
        // updateAnimation is run again.
        updateAnimation(isAttachedToWindow());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时固定 30dp
        int size = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
        // resolveSize keeps 30dp under a wrap_content spec but uses the parent's size for an exact
        // one; at density 3.0 the size is 90 px.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            indicator.draw(canvas, paint);
        }
    }
}
