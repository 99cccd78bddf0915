package app.category;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;

/**
 * Only onPlaybackStateChanged has an effect; every other callback keeps the interface's empty default.
 */
public final class PlayerListener implements Player.Listener {

    public final Activity_Play_Video activity;

    @Override
    public final void onPlaybackStateChanged(int state) {
        // state 2 is buffering
        activity.progressBar_exoPlayer.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The activity's progressBar_exoPlayer must exist before the first state callback arrives, or
     * onPlaybackStateChanged will fail.
     */
    public PlayerListener(Activity_Play_Video activity) {
        this.activity = activity;

    }

}
