/*
 * Base for loading indicators that draw on a host View and own a list of animators. Subclasses
 * draw with the host's size, and applyAction starts, ends or cancels all of their animators
 * together.
 */
package app.refresh.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 指示器
 */
public abstract class IndicatorBase {
    /** 指示器属于的 View */
    public View view;

    /** 需要执行动画的数组 */
    public List<Animator> animators;

    public int getViewWidth() {
        // Returns 0 before a view is attached, so drawing code gets zero-sized geometry instead of
        // failing.
        return view == null ? 0 : view.getWidth();
    }

    /**
     * 用于动画
     */
    public enum AnimAction {
        START,
        END,
        CANCEL
    }

    public IndicatorBase() {

    }

    /**
     * 绘制
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 动画启动/结束/取消
     *
     * @param action 动画启动/结束/取消
     */
    public void applyAction(AnimAction action) {
        // With no animator list, every action is a no-op.
        if (animators == null) return;
        for (int i = 0, size = animators.size(); i < size; i++) {
            Animator animator = animators.get(i);
            // Checking running state first means START never restarts an animator that is already
            // running, and END or CANCEL leave idle animators untouched.
            boolean running = animator.isRunning();
            switch (action) {
                case START:
                    if (!running) animator.start();
                    break;
                case END:
                    if (running) animator.end();
                    break;
                case CANCEL:
                    if (running) animator.cancel();
                    break;
            }
        }
    }
}
