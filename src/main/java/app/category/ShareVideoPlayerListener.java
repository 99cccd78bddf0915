package app.category;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.beltario.lyrical.video.status.maker.app.Activity_Share_Video;

/**
 * Every callback except onPlaybackStateChanged keeps Player.Listener's empty default. Only
 * onPlaybackStateChanged touches the activity, so all other player events leave the share screen
 * unchanged.
 */
public final class ShareVideoPlayerListener implements Player.Listener {
    public final Activity_Share_Video activity;

    // Show the progress bar only while the player state is 2 (Player.STATE_BUFFERING)
    @Override
    public final void onPlaybackStateChanged(int state) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the screen does not
        // shift as it toggles.
        activity.progressBar.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Keeps the activity for as long as the listener exists.
     */
    public ShareVideoPlayerListener(Activity_Share_Video activity_Share_Video) {
        activity = activity_Share_Video;
    }


}
