/*
 * Sizes a RelativeLayout so its two sides keep a fixed ratio, read from the rl_heightRatio
 * attribute with a default of 720 / 480 = 1.5.
 */
package video.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltario.lyrical.video.status.maker.app.R;

public class ProportionalRelativeLayout extends RelativeLayout {

    public float aspectRatio;

    public ProportionalRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ratioLayout);
        aspectRatio = a.getFloat(R.styleable.ratioLayout_rl_heightRatio, (float) 720 / 480);
        a.recycle();
    }

    @Override
    public final void onMeasure(final int _widthMeasureSpec, final int _heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(_widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(_heightMeasureSpec);
        // Size derived from the given width: 400 px at ratio 1.5 gives 600, keeping the incoming
        // height mode.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(widthSize * aspectRatio),
                View.MeasureSpec.getMode(_heightMeasureSpec));
        // When the given height is 0, the width-derived spec is used as the height.
        if (heightSize != 0) {
            // Size derived from the given height: 900 px divided by 1.5 gives 600.
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(heightSize / aspectRatio),
                    View.MeasureSpec.getMode(_heightMeasureSpec));
            // The choice compares whole spec integers, which hold the mode in their top bits as
            // well as the size. If the incoming height spec is larger, the width is kept with the
            // derived height; otherwise the derived width is used with the incoming height.
            if (_heightMeasureSpec > widthMeasureSpec) {
                super.onMeasure(_widthMeasureSpec, widthMeasureSpec);
            } else {
                super.onMeasure(heightMeasureSpec, _heightMeasureSpec);
            }
        } else {
            super.onMeasure(_widthMeasureSpec, widthMeasureSpec);
        }
    }
}
