package app.refresh.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 八个圆角矩形围成圆圈
 */
public class RingIndicator extends ShapeIndicator {

    @Override public void draw(Canvas canvas, Paint paint) {
        // Integer division comes first. With width 100 the radius is 10, and rc below is 40 - 10 =
        // 30.
        final float radius = getViewWidth() / 10;
        for (int i = 0; i < 8; i++) {
            canvas.save();
            int cx = getViewWidth();
            int cy = view == null ? 0 : view.getHeight();
            float rc = getViewWidth() / 2.5f - radius;
            // The angle steps by 45° for each shape, so eight shapes go round the circle. scales
            // and alphas need at least eight entries. With a 100×100 view, i = 2 is drawn at (50,
            // 80) and rotated 90° so that it points outward.
            double angle = Math.PI / 4 * i;
            canvas.translate((float) (cx / 2 + rc * Math.cos(angle)), (float) (cy / 2 + rc * Math.sin(angle)));
            canvas.scale(scales[i], scales[i]);
            canvas.rotate(45 * i);
            paint.setAlpha(alphas[i]);
            canvas.drawRoundRect(new RectF(-radius, -radius / 1.5f, 1.5f * radius, radius / 1.5f), 5, 5, paint);
            canvas.restore();
        }
    }
}
