/*
 * Tracks an app open ad's full-screen lifecycle for AppOpenManager: showing sets the shared static
 * isShowingAd flag and dismissal clears it, while a failure to show leaves the flag unchanged.
 */
package app.category;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.beltario.lyrical.video.status.maker.app.AppOpenManager;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dropping the used ad before loadAd means the next show gets a freshly loaded one.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
