/*
 * Writes each animated int into one slot of the indicator's alphas array and asks for a redraw.
 * The cast requires an animator that yields Integer values, such as one built with ofInt.
 */
package app.refresh.indicator;

import android.animation.ValueAnimator;

/**
 * int类型值变化监听
 */
public class IntSlotUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final ShapeIndicator indicator;

    public IntSlotUpdateListener(ShapeIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        indicator.alphas[index] = (int) animation.getAnimatedValue();
        if (indicator.view != null) indicator.view.postInvalidate();
    }
}
