/*
 * Base for loading indicators of eight shapes, each driven by two endlessly repeating one-second
 * animators: scale goes 1 → 0.4 → 1 and alpha goes 255 → 77 → 255. Listeners write each frame's
 * value into slot i of scales or alphas for subclasses to draw.
 */
package app.refresh.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 八个图形依次缩放、变淡的指示器基类
 */
public abstract class ShapeIndicator extends IndicatorBase {
    public static final int COUNT = 8;

    /**
     * Every slot starts at full size and full opacity, so shapes whose delay has not yet passed
     * draw unchanged.
     */
    public float[] scales = new float[COUNT];
    public int[] alphas = new int[COUNT];

    public ShapeIndicator() {
        // Fills the superclass's animator list with 16 entries, a scale and an alpha animator for
        // each shape in turn.
        animators = new ArrayList<Animator>();
        for (int i = 0; i < COUNT; i++) {
            scales[i] = 1f;
            alphas[i] = 255;

            ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scale.setDuration(1000);
            scale.setRepeatCount(ValueAnimator.INFINITE);
            // Shape 7 starts 840 ms after shape 0. A ValueAnimator applies its start delay only
            // once, not on each repeat, so the offsets persist and the dip ripples from shape 0 to
            // shape 7.
            scale.setStartDelay(i * 120);
            scale.addUpdateListener(new FloatSlotUpdateListener(this, i));
            animators.add(scale);

            ValueAnimator alpha = ValueAnimator.ofInt(255, 77, 255);
            alpha.setDuration(1000);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setStartDelay(i * 120);
            alpha.addUpdateListener(new IntSlotUpdateListener(this, i));
            animators.add(alpha);
        }
    }
}
