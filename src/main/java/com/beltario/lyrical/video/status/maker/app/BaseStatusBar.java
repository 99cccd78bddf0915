/*
 * A status-bar spacer view: it takes the full offered width and a height that is fixed once window
 * insets arrive, and it consumes those insets so that views laid out after it do not receive them.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class BaseStatusBar extends View {
    /**
     * Stays 0 until onApplyWindowInsets runs, so any measure pass before that gives the view zero
     * height.
     */
    public int statusBarHeight;

    /**
     * The window is laid out under the status bar.
     */
    public BaseStatusBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever its mode, and the height ignores the spec
        // entirely.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.statusBarHeight);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // The height is a fixed 30 dp, not the inset value; for example, a density of 2.0 gives 60
        // px and 2.625 gives round(78.75) = 79 px.
        this.statusBarHeight = Math.round((Resources.getSystem().getDisplayMetrics().density * 30.0f));
        // Consuming the insets stops them from being dispatched further as unconsumed system
        // window insets.
        return windowInsets.consumeSystemWindowInsets();
    }
}
