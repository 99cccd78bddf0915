/*
 * Wraps another font callback so that a loaded font is first set on one TextPaint through its
 * TextAppearance and only then passed to the wrapped callback. Failures go straight to the wrapped
 * callback, so the paint keeps whatever typeface it already had. TextAppearance.applyFont creates
 * one of these when the font is not cached.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;
    public final TextAppearance appearance;

    public PaintFontCallback(final TextAppearance appearance, final Context context, final TextPaint paint, final TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(final Typeface typeface, final boolean b) {
        this.appearance.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, b);
    }

    @Override
    public void onFontRetrievalFailed(final int n) {
        this.callback.onFontRetrievalFailed(n);
    }
}
