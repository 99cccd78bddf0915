package app.textlayout;

import app.fonts.FontCallback;

/**
 * A font target that draws its text through a TextHelper (FontCallback applies fonts to its helper).
 */
public class TextHelperTarget implements FontCallback.FontTarget {
    public TextHelper helper;
}
