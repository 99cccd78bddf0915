package app.textlayout;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Draws a line of text with its own paint; app.fonts.FontCallback hands it the fetched typeface and
 * has the text measured again when the typeface changed.
 */
public class TextHelper {
    public final TextPaint paint = new TextPaint();
    public CharSequence text = "";
    public float textWidth;

    /** True when the typeface differs from the paint's, which then takes it. */
    public boolean setTypeface(Typeface typeface) {
        if (paint.getTypeface() == typeface) {
            return false;
        }
        paint.setTypeface(typeface);
        return true;
    }

    /** Measures the text with the paint again; force measures even when a width is known. */
    public void recalculate(boolean force) {
        if (force || textWidth == 0) {
            textWidth = paint.measureText(text, 0, text.length());
        }
    }
}
