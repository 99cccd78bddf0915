/*
 * Passes the outcome of an asynchronous font load to the text helper of its target. A retrieved
 * typeface is applied as is, and a failed retrieval applies the fallback typeface given at
 * construction. The text is recalculated only when setTypeface reports a change.
 */
package app.fonts;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.textlayout.TextHelper;
import app.textlayout.TextHelperTarget;

public final class FontCallback extends TextAppearanceFontCallback {
    public final FontTarget target;
    public final Typeface fallbackFont;
    public boolean applied;

    public FontCallback(final FontTarget target, final Typeface fallbackFont) {
        this.fallbackFont = fallbackFont;
        this.target = target;
    }

    @Override
    public void onFontRetrieved(final Typeface typeface, final boolean b) {
        this.applyFont(typeface);
    }

    @Override
    public void onFontRetrievalFailed(final int n) {
        this.applyFont(this.fallbackFont);
    }

    public void applyFont(final Typeface typeface) {
        if (!this.applied) {
            // The target must be a TextHelperTarget; any other FontTarget implementation fails
            // this cast.
            final TextHelper controller = ((TextHelperTarget) this.target).helper;
            if (controller.setTypeface(typeface)) {
                controller.recalculate(false);
            }
        }
    }


    public interface FontTarget {
    }
}
