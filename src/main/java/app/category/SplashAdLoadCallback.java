/*
 * Handles the outcome of the splash screen's app-open ad load. On success it stores the ad and its
 * load time on the splash activity and, when no app-open ad is already showing, shows it with a
 * SplashAdCallback attached and sets Constant_App_Data.isAppOpenAndFetchDataWithRefer to true. On
 * failure it shows the start button, hides the loading animation and sets that flag to false.
 */
package app.category;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.beltario.lyrical.video.status.maker.app.Activity_Splash_Screen;
import com.beltario.lyrical.video.status.maker.app.AppOpenManager;

import java.util.Date;

import video.libs.Constant_App_Data;

public final class SplashAdLoadCallback extends com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback{
    public final Activity_Splash_Screen splashActivity;
    public SplashAdLoadCallback(Activity_Splash_Screen splash_screen){
        this.splashActivity = splash_screen;
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        // Called when an app open ad has loaded.
        splashActivity.appOpenAd = appOpenAd;
        // Milliseconds since the epoch.
        splashActivity.lastAdLoadTime = new Date().getTime();
        // Show the ad only while it is less than four hours old
        if (!AppOpenManager.isShowingAd
                && splashActivity.appOpenAd != null
                && new Date().getTime() - splashActivity.lastAdLoadTime < 14400000L) {
            Constant_App_Data.isAppOpenAndFetchDataWithRefer = true;
            SplashAdCallback contentCallback = new SplashAdCallback(splashActivity);
            // The content callback is attached before show() so the ad's full-screen events reach
            // SplashAdCallback.
            splashActivity.appOpenAd.setFullScreenContentCallback(contentCallback);
            splashActivity.appOpenAd.show(splashActivity);
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Called when an app open ad has failed to load.
        splashActivity.startButton.setVisibility(View.VISIBLE);
        splashActivity.loadingAnimation.setVisibility(View.GONE);
        Constant_App_Data.isAppOpenAndFetchDataWithRefer = false;
    }
}
