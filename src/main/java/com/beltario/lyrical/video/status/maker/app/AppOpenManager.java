/*
 * Keeps one app-open ad for the whole application and shows it when the process comes to the
 * foreground. It registers for activity callbacks to track the current activity and observes the
 * process lifecycle. On ON_START, unless referrerHandled is set, it shows a valid ad when none is
 * showing, or else loads one for the next start. The static adUnitId has to be set before loadAd
 * runs.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.category.AppOpenAdCallback;

import java.util.Date;

import video.libs.Constant_App_Data;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static field, assigned outside this class and read by each load request.
     */
    public static String adUnitId;
    public final Constant_App_Data appData;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Holds the last started or resumed activity, which is the one the ad is shown on; it is set
     * to null when any activity is destroyed.
     */
    public Activity currentActivity;
    public AppOpenAd appOpenAd;
    public long loadTime;
    public static boolean isShowingAd = false;

    public AppOpenManager(Constant_App_Data myApplication) {
        this.loadTime = 0;
        this.appOpenAd = null;
        this.appData = myApplication;

        this.appData.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    public final void loadAd() {
        // A still-valid ad stops a new request; onAdLoaded stamps loadTime so its age can be
        // checked.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public final void onAdLoaded(final AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                appData, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    // A loaded ad is usable for four hours
    public final boolean isAdAvailable() {
        // For example, an ad loaded 3 hours ago gives 10,800,000 < 14,400,000, so it is available;
        // an ad loaded 5 hours ago fails the check, and the next start loads a new one.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!Constant_App_Data.referrerHandled) {
            // isShowingAd is static, so it covers the whole process; AppOpenAdCallback is given
            // this manager.
            if (!isShowingAd && isAdAvailable()) {

                AppOpenAdCallback fullScreenContentCallback;
                fullScreenContentCallback = new AppOpenAdCallback(AppOpenManager.this);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);

            } else {

                loadAd();

            }
        }

    }
}
