package resources;

import com.google.android.material.R;

/**
 * Material's theme attributes (com.google.android.material.R.attr) under the names
 * app.theme.ThemeOverlayUtils reads them by.
 */
public final class ThemeAttrs {
    public static final int theme = R.attr.theme;
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;
}
