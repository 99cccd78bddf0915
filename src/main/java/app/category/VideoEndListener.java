/*
 * Ad video lifecycle callback whose end hook just calls the base implementation.
 */
package app.category;

import com.google.android.gms.ads.VideoController;

public final class VideoEndListener extends VideoController.VideoLifecycleCallbacks {

    @Override
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
