package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.gms.internal.ads.aq;

/**
 * Applies a fetched typeface to the paint before forwarding the result to the wrapped callback.
 * Failures are forwarded unchanged.
 */
public final class PaintFontCallback extends aq {
    public final Context context;
    public final TextPaint paint;
    public final aq callback;
    public final TextAppearance appearance;

    public PaintFontCallback(final TextAppearance appearance, final Context context, final TextPaint paint, final aq callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void c(final Typeface typeface, final boolean b) {
        this.appearance.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.callback.c(typeface, b);
    }

    @Override
    public void b(final int n) {
        this.callback.b(n);
    }
}
