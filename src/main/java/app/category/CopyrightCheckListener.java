package app.category;

import android.widget.CompoundButton;

import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;

public final class CopyrightCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity_Play_Video activity;

    public CopyrightCheckListener(Activity_Play_Video player) {
        this.activity = player;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking leaves category as it was, so the last checked value stays on the activity.
        if (isChecked) {
            activity.category = "Copyright";
        }
    }
}
