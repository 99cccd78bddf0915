/*
 * Reads a text appearance style into fields and applies it to a TextPaint, including loading its
 * font. The typeface comes from three paths: resolveTypeface builds one from the family name or
 * the typeface attribute, getFont loads the font resource synchronously, and fetchFont loads it
 * asynchronously and reports through a TextAppearanceFontCallback. Once typefaceLoaded is true,
 * getFont returns the stored typeface and fetchFont answers at once. applyFont sets a provisional
 * typeface on the paint, then fetches the real one, which PaintFontCallback applies when it
 * arrives.
 */
package app.fonts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.resources.Styleable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;
import util.ListUtils;

public final class TextAppearance {
    public float textSize;
    public final String fontFamily;
    public final int textStyle;
    public final int typefaceStyle;
    public final int fontId;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;
    public Typeface typeface;
    public boolean typefaceLoaded;


    public TextAppearance(final Context context, final int n) {
        this.typefaceLoaded = false;
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(n, Styleable.TextAppearance);
        this.textSize = obtainStyledAttributes.getDimension(Styleable.TextAppearance_android_textSize, 0.0f);
        this.textColor = AttributeResolver.resolveColorStateList(context, obtainStyledAttributes, Styleable.TextAppearance_android_textColor);
        AttributeResolver.resolveColorStateList(context, obtainStyledAttributes, Styleable.TextAppearance_android_textColorHint);
        AttributeResolver.resolveColorStateList(context, obtainStyledAttributes, Styleable.TextAppearance_android_textColorLink);
        this.textStyle = obtainStyledAttributes.getInt(Styleable.TextAppearance_android_textStyle, 0);
        this.typefaceStyle = obtainStyledAttributes.getInt(Styleable.TextAppearance_android_typeface, 1);
        // fontFamily takes precedence over android:fontFamily. fontId and the family string both
        // come from the chosen index; fontId is 0 when the value is a plain family name rather
        // than a font resource reference.
        int fontId = Styleable.TextAppearance_fontFamily;
        if (!obtainStyledAttributes.hasValue(Styleable.TextAppearance_fontFamily)) {
            fontId = Styleable.TextAppearance_android_fontFamily;
        }
        this.fontId = obtainStyledAttributes.getResourceId(fontId, 0);
        this.fontFamily = obtainStyledAttributes.getString(fontId);
        obtainStyledAttributes.getBoolean(Styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = AttributeResolver.resolveColorStateList(context, obtainStyledAttributes, Styleable.TextAppearance_android_shadowColor);
        this.shadowDx = obtainStyledAttributes.getFloat(Styleable.TextAppearance_android_shadowDx, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(Styleable.TextAppearance_android_shadowDy, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(Styleable.TextAppearance_android_shadowRadius, 0.0f);
        obtainStyledAttributes.recycle();
        final TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(n, Styleable.MaterialTextAppearance);
        // Records whether letterSpacing was set at all, so an explicit 0.0 is still applied while
        // an unset value leaves the paint's spacing alone.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(Styleable.MaterialTextAppearance_android_letterSpacing);
        this.letterSpacing = obtainStyledAttributes2.getFloat(Styleable.MaterialTextAppearance_android_letterSpacing, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    /**
     * Fills typeface without touching font resources: an existing value is kept, otherwise the
     * family name is tried, and only if both give null does typefaceStyle pick a system family,
     * which then gets textStyle.
     */
    public void resolveTypeface() {
        if (this.typeface == null) {
            final String fontFamily = this.fontFamily;
            if (fontFamily != null) {
                this.typeface = Typeface.create(fontFamily, this.textStyle);
            }
        }
        if (this.typeface != null) {
            return;
        }
        // Example: typefaceStyle 2 with textStyle BOLD gives Typeface.create(SERIF, BOLD); any
        // value outside 1 to 3 uses DEFAULT.
        switch (this.typefaceStyle) {
            case 1: {
                this.typeface = Typeface.SANS_SERIF;
                break;
            }
            case 2: {
                this.typeface = Typeface.SERIF;
                break;
            }
            case 3: {
                this.typeface = Typeface.MONOSPACE;
                break;
            }
            default: {
                this.typeface = Typeface.DEFAULT;
                break;
            }
        }
        this.typeface = Typeface.create(this.typeface, this.textStyle);
    }

    public Typeface getFont(final Context context) {
        if (this.typefaceLoaded) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                this.typeface = ResourcesCompat.getFont(context, this.fontId);
                if (this.typeface != null) {
                    this.typeface = Typeface.create(this.typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ex) {
            } catch (Exception ex2) {
                // Unsupported or missing resources are ignored silently and other failures are
                // logged; either way resolveTypeface below supplies a fallback.
                Log.d("TextAppearance", ListUtils.newBuilder("Error loading font ").append(this.fontFamily).toString(), ex2);
            }
        }
        // This call does no harm after a successful load, because resolveTypeface keeps a non-null
        // typeface. A restricted context reaches this point without trying a load.
        this.resolveTypeface();
        this.typefaceLoaded = true;
        return this.typeface;
    }

    /**
     * Sets a usable typeface before any asynchronous work starts: a cached font through getFont,
     * otherwise the result of resolveTypeface.
     */
    public void fetchFont(final Context context, final TextAppearanceFontCallback callback) {
        if (this.isFontCached(context)) {
            this.getFont(context);
        } else {
            this.resolveTypeface();
        }
        final int fontId = this.fontId;
        // With no font resource the resolved typeface is final, so the callback is answered at
        // once with true; the asynchronous success path below passes false.
        if (fontId == 0) {
            this.typefaceLoaded = true;
        }
        if (this.typefaceLoaded) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            // Both outcomes set typefaceLoaded, so later getFont calls reuse the stored typeface;
            // on failure the typeface resolved earlier stays in place.
            ResourcesCompat.FontCallback fetcher = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(Typeface typeface) {
                    TextAppearance.this.typeface = Typeface.create(typeface, TextAppearance.this.textStyle);
                    TextAppearance.this.typefaceLoaded = true;
                    callback.onFontRetrieved(TextAppearance.this.typeface, false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    TextAppearance.this.typefaceLoaded = true;
                    callback.onFontRetrievalFailed(reason);
                }
            };
            if (context.isRestricted()) {
                // A restricted context is not loaded from; it is reported as a security-violation
                // failure through the same fetcher.
                fetcher.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                ResourcesCompat.getFont(context, fontId, fetcher, null);
            }
        } catch (Resources.NotFoundException ex) {
            // Failures thrown while starting the load still set typefaceLoaded and answer the
            // callback, each with its own reason.
            this.typefaceLoaded = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception ex2) {
            Log.d("TextAppearance", ListUtils.newBuilder("Error loading font ").append(this.fontFamily).toString(), ex2);
            this.typefaceLoaded = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    /**
     * Only looks in the ResourcesCompat cache and starts no load; a fontId of 0 or a restricted
     * context counts as not cached.
     */
    public boolean isFontCached(final Context context) {
        Typeface typeface = null;
        if (fontId != 0) {
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.getCachedFont(context, fontId);
            }
        }
        return typeface != null;
    }

    public void applyToPaint(
            final Context context,
            final TextPaint textPaint,
            final TextAppearanceFontCallback callback
    ) {
        this.applyFont(context, textPaint, callback);
        ColorStateList textColor = this.textColor;
        // Uses the color for the paint's drawableState, falling back to the list's default color;
        // with no text color the paint is black.
        textPaint.setColor((textColor != null) ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : Color.BLACK);
        float n = this.shadowRadius;
        float n2 = this.shadowDx;
        float n3 = this.shadowDy;
        ColorStateList shadowColor = this.shadowColor;
        textPaint.setShadowLayer(n, n2, n3, (shadowColor != null) ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : 0);
    }

    /**
     * A cached font is applied at once and no fetch starts. Otherwise the paint first gets the
     * resolveTypeface result so it can draw now, and fetchFont later reapplies the real font
     * through PaintFontCallback before calling callback.
     */
    public void applyFont(final Context context, final TextPaint textPaint, final TextAppearanceFontCallback callback) {
        if (this.isFontCached(context)) {
            this.applyTypefaceToPaint(context, textPaint, this.getFont(context));
            return;
        }
        this.resolveTypeface();
        this.applyTypefaceToPaint(context, textPaint, this.typeface);
        this.fetchFont(context, new PaintFontCallback(this, context, textPaint, callback));
    }

    public void applyTypefaceToPaint(final Context context, final TextPaint textPaint, Typeface adjustTypefaceWeight) {
        final Typeface adjustTypefaceWeight2 = TypefaceWeightHelper.adjustTypefaceWeight(context.getResources().getConfiguration(), adjustTypefaceWeight);
        if (adjustTypefaceWeight2 != null) adjustTypefaceWeight = adjustTypefaceWeight2;
        textPaint.setTypeface(adjustTypefaceWeight);
        // Style bits the typeface lacks are simulated on the paint. Example: textStyle BOLD_ITALIC
        // (3) on a typeface whose getStyle is BOLD (1) leaves 3 & ~1 = 2, so there is no fake bold
        // but there is an italic skew of -0.25.
        final int style = this.textStyle & ~adjustTypefaceWeight.getStyle();
        textPaint.setFakeBoldText((style & Typeface.BOLD) != 0x0);
        textPaint.setTextSkewX(((style & Typeface.ITALIC) != 0x0) ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

}
