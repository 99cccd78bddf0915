/*
 * Draws a two-stroke chevron whose arms turn around the center as fraction moves from 0 to 1. The
 * constructor reads the style attributes, then updateIcon turns fraction into an angle, blends the
 * color while expanded and rebuilds the path. onMeasure sets the center, arm length and stroke
 * width from the view size and rebuilds the path again. onDraw strokes the stored path, shifted by
 * translateY.
 */
package video.libs.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.beltario.lyrical.video.status.maker.app.R;

public class ExpandIconView extends View {

    public float translateY;
    /**
     * Arm rotation in degrees, from -45 at fraction 0 to 45 at fraction 1.
     */
    public float angle = -45f;
    public boolean expanded = false;
    public float fraction = 1f;
    public int color = Color.BLACK;

    public final int startColor;
    public final int endColor;

    public final Paint paint;
    public final Path path;

    public final Point startPoint = new Point();
    public final Point endPoint = new Point();
    public final Point center = new Point();
    public final Point leftPoint = new Point();
    public final Point rightPoint = new Point();

    public final float speed;

    public ValueAnimator animator;
    public int padding;
    public final boolean autoPadding;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        path = new Path();
        // Attributes are read by index 0 to 6 of the expandIconView styleable, in the order round
        // corners, expanded, color, start color, end color, duration and padding.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.expandIconView, 0, 0);
        try {
            boolean roundCorner = a.getBoolean(0, false);
            expanded = a.getBoolean(1, false);
            color = a.getColor(2, Color.WHITE);
            startColor = a.getColor(3, Color.WHITE);
            endColor = a.getColor(4, Color.WHITE);
            long duration = a.getInteger(5, 150);
            // A value of -1 means no padding was given, which turns on autoPadding.
            padding = a.getDimensionPixelSize(6, -1);
            autoPadding = padding == -1;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setDither(true);
            if (roundCorner) {
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
            }
            // Degrees per millisecond: the default 150 ms duration gives 0.6.
            speed = 90f / duration;
            fraction = 1f;
            updateIcon();
        } finally {
            a.recycle();
        }
    }

    /**
     * Rounds fraction to the nearer end state: 0 for values up to 0.5, and 1 above.
     */
    private int getFinalStateByFraction() {
        return fraction <= .5f ? 0 : 1;
    }

    /**
     * Rotates from about center by degree and writes the result into out, truncating to whole
     * pixels; from is left unchanged.
     */
    public final void rotatePoint(final Point from, final double degree, final Point out) {
        double radian = Math.toRadians(degree);
        int x = (int) (center.x + Math.cos(radian) * (from.x - center.x) - Math.sin(radian) * (from.y - center.y));
        int y = (int) (center.y + Math.sin(radian) * (from.x - center.x) + Math.cos(radian) * (from.y - center.y));
        out.set(x, y);
    }

    public final void updateIcon() {
        // A fraction of 0 gives -45 degrees, 0.5 gives 0, and 1 gives 45.
        final float targetAngle = -45f + 90f * fraction;

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        angle = targetAngle;
        // The color follows the angle only while expanded; otherwise the paint keeps its current
        // color.
        if (expanded) {
            updateColor(new ArgbEvaluator());
        }
        updatePath();
        invalidate();
    }

    public final void updatePath() {
        path.reset();
        if (startPoint != null && endPoint != null) {
            // The left arm turns by -angle and the right by angle, so they mirror each other. At
            // 45 degrees with 40 px arms both ends sit about 28 px below the center, forming a
            // peak; at -45 they sit above it.
            rotatePoint(startPoint, -angle, leftPoint);
            rotatePoint(endPoint, angle, rightPoint);
            // Integer division halves the vertical gap: a gap of -28 gives -14, so onDraw moves
            // the drawing up 14 px.
            translateY = (center.y - leftPoint.y) / 2;
            path.moveTo(leftPoint.x, leftPoint.y);
            path.lineTo(center.x, center.y);
            path.lineTo(rightPoint.x, rightPoint.y);
        }
    }

    public final void updateColor(final ArgbEvaluator argbEvaluator) {
        // The value (angle + 45) / 90 equals fraction, so -45 maps to startColor and 45 to
        // endColor.
        color = (Integer) argbEvaluator.evaluate((angle + 45f) / 90f, startColor, endColor);
        paint.setColor(color);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0f, translateY);
        canvas.drawPath(path, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // min is computed before the automatic padding is stored, so the first pass with auto
        // padding still uses -1. A 120 px square gives min 122 on that pass, padding becomes 20,
        // and later passes give min 80.
        int min = Math.min(height - padding * 2, width - padding * 2);
        if (autoPadding) {

            padding = (int) (width * 0.16666667f);
        }
        // The stroke is about 14% of min: 80 gives 11.1, truncated to 11 px.
        float strokeWidth = min * 0.1388889f;
        paint.setStrokeWidth((int) strokeWidth);
        center.set(width / 2, height / 2);

        // The arms start as a flat line of length min through the center; updatePath then rotates
        // them.
        startPoint.set(center.x - min / 2, center.y);
        endPoint.set(center.x + min / 2, center.y);

        updatePath();
    }
}
