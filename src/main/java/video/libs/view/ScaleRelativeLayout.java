/*
 * Fits a RelativeLayout inside the space it is given at a fixed proportion read from the
 * rl_heightRatio and rl_widthRatio attributes. The defaults of 480 and 720 replace the field
 * values.
 */
package video.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.beltario.lyrical.video.status.maker.app.R;

public class ScaleRelativeLayout extends RelativeLayout {

    public int referenceHeight = 640;
    public int referenceWidth = 360;

    public ScaleRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ratioLayout);
        referenceHeight = a.getInt(R.styleable.ratioLayout_rl_heightRatio, 480);
        referenceWidth = a.getInt(R.styleable.ratioLayout_rl_widthRatio, 720);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With equal reference values a square pass runs first, but the sizing below still runs
        // and sets the final measure.
        if (referenceWidth == referenceHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int tWidth = measuredWidth;
        // The height is the width times referenceWidth / referenceHeight: with 720 and 480, a 360
        // px width asks for 540 px.
        int tHeight = (int) ((float) (referenceWidth * measuredWidth) / referenceHeight);
        // If that exceeds the available height, the height sets the limit instead: a 400 px height
        // gives a width of 480 * 400 / 720 = 266 px.
        if (tHeight > measuredHeight) {
            tWidth = (int) ((float) (referenceHeight * measuredHeight) / referenceWidth);
            tHeight = measuredHeight;
        }
        // Both sizes are passed with EXACTLY, regardless of the incoming modes.
        super.onMeasure(MeasureSpec.makeMeasureSpec(tWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tHeight, MeasureSpec.EXACTLY));
    }
}
