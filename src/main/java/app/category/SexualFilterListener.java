/*
 * Sets the play-video activity's public category field to "Sexual" when the attached button
 * becomes checked; unchecking leaves the category as it was.
 */
package app.category;

import android.widget.CompoundButton;

import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;

public final class SexualFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity_Play_Video activity;

    public SexualFilterListener(Activity_Play_Video activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.category = "Sexual";
        }
    }
}
