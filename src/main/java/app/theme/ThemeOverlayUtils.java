/*
 * Wraps a view's context in the theme overlay named by its materialThemeOverlay attribute. It then
 * reapplies any android:theme or app theme from the same attributes on top of that overlay, so the
 * view's own theme overrides the overlay's values.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import resources.ThemeAttrs;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, ThemeAttrs.theme};
    public static final int[] OVERLAY_ATTRS = {ThemeAttrs.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int resId;
        // Looks up the overlay through the XML attributes, the default style attribute and the
        // default style resource; 0 means no overlay.
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        resId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // Skips wrapping when the context already wraps this very overlay, so repeated calls do
        // not stack identical wrappers.
        boolean hasAlreadyWrapped = (context instanceof ContextThemeWrapper)
                && ((ContextThemeWrapper) context).getThemeResId() == resId;
        if (resId != 0 && !hasAlreadyWrapped) {
            Context context2 = new ContextThemeWrapper(context, resId);
            TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int themeResId = ta.getResourceId(0, 0);
            int specifiedThemeResId = ta.getResourceId(1, 0);
            ta.recycle();
            // android:theme at index 0 takes priority, and the app-namespace theme is the
            // fallback; applyStyle with force true lets it override the overlay.
            if (themeResId == 0) {
                themeResId = specifiedThemeResId;
            }
            if (themeResId != 0) {
                context2.getTheme().applyStyle(themeResId, true);
            }
            return context2;
        }
        return context;
    }
}
