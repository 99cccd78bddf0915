/*
 * When the bound CompoundButton becomes checked, sets the given Activity_Play_Video's category to
 * "Others".
 */
package app.category;

import android.widget.CompoundButton;

import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;

public final class OthersCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    public final Activity_Play_Video activity;

    public OthersCheckedListener(Activity_Play_Video activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking changes nothing, so category keeps "Others" until something else sets it.
        if(isChecked)
            activity.category = "Others";
    }
}
