/*
 * Writes each animated float into one slot of the indicator's scales array and asks the view to
 * redraw, so the next draw uses the new scale for that shape. If the indicator has no view yet,
 * only the value is stored.
 */
package app.refresh.indicator;

import android.animation.ValueAnimator;

/**
 * float类型值变化监听
 */
public class FloatSlotUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final ShapeIndicator indicator;

    public FloatSlotUpdateListener(ShapeIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        indicator.scales[index] = (float) animation.getAnimatedValue();
        if (indicator.view != null) {
            indicator.view.postInvalidate();
        }
    }
}
