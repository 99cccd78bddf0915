/*
 * Resolves color-state-list and drawable attributes from styled-attribute arrays, preferring
 * AppCompatResources, and reports whether the system font scale counts as large. The three resolve
 * methods share one lookup order and differ only in the array type or the kind of value returned.
 * TextAppearance uses the plain TypedArray color variant for its text and shadow colors. Every
 * method is static and keeps no state.
 */
package app.fonts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public final class AttributeResolver {
    /**
     * Looks the attribute's resource id up through AppCompatResources first. It falls back to the
     * TypedArray's own value when the attribute is absent, is not a resource reference (id 0), or
     * the lookup returns null.
     */
    public static ColorStateList resolveColorStateList(
            final Context context,
            final TypedArray typedArray,
            final int n
    ) {
        if (!typedArray.hasValue(n)) return typedArray.getColorStateList(n);
        final int resourceId = typedArray.getResourceId(n, 0);
        if (resourceId == 0) return typedArray.getColorStateList(n);
        final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
        return (colorStateList != null) ? colorStateList : typedArray.getColorStateList(n);
    }

    /**
     * Same lookup order as resolveColorStateList, for the TintTypedArray wrapper: an absent
     * attribute, a resource id of 0 or a null AppCompatResources result each fall back to the
     * wrapper's own getColorStateList.
     */
    public static ColorStateList resolveColorStateListCompat(
            final Context context,
            final TintTypedArray tintTypedArray,
            final int n
    ) {
        if (!tintTypedArray.hasValue(n)) return tintTypedArray.getColorStateList(n);
        final int resourceId = tintTypedArray.getResourceId(n, 0);
        if (resourceId == 0) return tintTypedArray.getColorStateList(n);
        final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
        return (colorStateList != null) ? colorStateList : tintTypedArray.getColorStateList(n);
    }

    /**
     * Same lookup order, for drawables, going through AppCompatResources.
     */
    public static Drawable resolveDrawable(
            final Context context,
            final TypedArray typedArray,
            final int n
    ) {
        if (!typedArray.hasValue(n)) return typedArray.getDrawable(n);
        final int resourceId = typedArray.getResourceId(n, 0);
        if (resourceId == 0) return typedArray.getDrawable(n);
        final Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        return (drawable != null) ? drawable : typedArray.getDrawable(n);
    }

    public static boolean isLargeFontScale(final Context context) {
        // The threshold is inclusive: a fontScale of 1.3 counts as large and 1.29 does not, so the
        // default scale of 1.0 returns false.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
