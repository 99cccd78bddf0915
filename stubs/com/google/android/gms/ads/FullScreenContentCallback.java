/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry serves: an ad service is
 * not rebuilt. It serves no ad: every load reports failure through the callback the app gives it.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
