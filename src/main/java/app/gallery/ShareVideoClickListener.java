/*
 * Opens the share screen for the tapped video. It records the position as the adapter's
 * selectedPosition and sets appState.adsShown. It then starts Activity_Share_Video with the
 * video's path as EXTRA_TEXT, using the NEW_TASK and CLEAR_TOP flags, and finally asks AdsHelper
 * to show an interstitial over the activity.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.beltario.lyrical.video.status.maker.app.Activity_Share_Video;

import app.category.AdsHelper;

public final class ShareVideoClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    @Override
    public void onClick(final View view) {
        final VideoAdapter adapter = this.adapter;
        adapter.selectedPosition = this.position;
        adapter.appState.adsShown = Boolean.TRUE;
        final Intent intent = new Intent(adapter.activity, Activity_Share_Video.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, adapter.videos.get(adapter.selectedPosition).path);
        adapter.activity.startActivity(intent);
        AdsHelper.showInterstitial(adapter.activity);
    }

    public ShareVideoClickListener(final VideoAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
