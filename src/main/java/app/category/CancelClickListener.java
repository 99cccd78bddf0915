/*
 * Click handler that cancels the musicInfoDialog of the Activity_Play_Video instance it was built
 * with.
 */
package app.category;

import android.view.View;

import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;

public final class CancelClickListener implements View.OnClickListener {

    public final Activity_Play_Video activity;

    @Override
    public void onClick(View v) {
        activity.musicInfoDialog.cancel();
    }

    public CancelClickListener(Activity_Play_Video activity) {
        this.activity = activity;
    }

}
