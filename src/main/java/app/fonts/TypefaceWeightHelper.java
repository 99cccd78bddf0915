/*
 * Applies the system font weight adjustment, available from API 31, to a typeface while keeping
 * its italic flag. Returns null when there is nothing to adjust: an older release, an undefined or
 * zero adjustment, or a null typeface. Callers then keep their own typeface.
 */
package app.fonts;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

import androidx.core.math.MathUtils;

public final class TypefaceWeightHelper {
    public static Typeface adjustTypefaceWeight(final Configuration configuration, final Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31) {
            final int fontWeightAdjustment = configuration.fontWeightAdjustment;
            if (fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED && fontWeightAdjustment != 0 && typeface != null) {
                // Example: weight 400 plus an adjustment of 300 gives 700, while 900 plus 300 is
                // clamped to FONT_WEIGHT_MAX.
                return Typeface.create(typeface, MathUtils.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, FontStyle.FONT_WEIGHT_MIN, FontStyle.FONT_WEIGHT_MAX), typeface.isItalic());
            }
        }
        return null;
    }
}
