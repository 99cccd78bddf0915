/*
 * Re-exports Material's TextAppearance and MaterialTextAppearance styleable arrays with their
 * index constants. Reading code can obtain a TypedArray with one array and pick values out by
 * these indexes.
 */
package app.resources;

import com.google.android.material.R;

/**
 * Material's own declare-styleable arrays and indexes (com.google.android.material.R.styleable)
 * under the names app.fonts.TextAppearance reads them by.
 */
public final class Styleable {
    /**
     * Each TextAppearance_* index below is a position only in a TypedArray obtained with this
     * array.
     */
    public static final int[] TextAppearance = R.styleable.TextAppearance;
    public static final int TextAppearance_android_textSize = R.styleable.TextAppearance_android_textSize;
    public static final int TextAppearance_android_textColor = R.styleable.TextAppearance_android_textColor;
    public static final int TextAppearance_android_textColorHint = R.styleable.TextAppearance_android_textColorHint;
    public static final int TextAppearance_android_textColorLink = R.styleable.TextAppearance_android_textColorLink;
    public static final int TextAppearance_android_textStyle = R.styleable.TextAppearance_android_textStyle;
    public static final int TextAppearance_android_typeface = R.styleable.TextAppearance_android_typeface;
    /**
     * There are two font family indexes: this one for the app-namespace attribute, the next for
     * android:fontFamily.
     */
    public static final int TextAppearance_fontFamily = R.styleable.TextAppearance_fontFamily;
    public static final int TextAppearance_android_fontFamily = R.styleable.TextAppearance_android_fontFamily;
    public static final int TextAppearance_textAllCaps = R.styleable.TextAppearance_textAllCaps;
    public static final int TextAppearance_android_shadowColor = R.styleable.TextAppearance_android_shadowColor;
    public static final int TextAppearance_android_shadowDx = R.styleable.TextAppearance_android_shadowDx;
    public static final int TextAppearance_android_shadowDy = R.styleable.TextAppearance_android_shadowDy;
    public static final int TextAppearance_android_shadowRadius = R.styleable.TextAppearance_android_shadowRadius;
    /**
     * letterSpacing lives in this separate array, so it needs its own TypedArray obtained with
     * MaterialTextAppearance; its index means nothing in the TextAppearance one.
     */
    public static final int[] MaterialTextAppearance = R.styleable.MaterialTextAppearance;
    public static final int MaterialTextAppearance_android_letterSpacing = R.styleable.MaterialTextAppearance_android_letterSpacing;
}
