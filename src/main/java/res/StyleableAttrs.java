package res;

import com.beltario.lyrical.video.status.maker.app.R;

/**
 * The app's own declare-styleable arrays (src/main/res/values/attrs.xml) under the names the views
 * use: expandIconView for ExpandIconView, ratioLayout for the ratio layouts.
 */
public final class StyleableAttrs {
    public static final int[] expandIconView = R.styleable.expandIconView;
    public static final int[] ratioLayout = R.styleable.ratioLayout;
}
