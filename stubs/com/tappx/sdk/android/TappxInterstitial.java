/*
 * Stand-in for the Tappx ad SDK (com.tappx.sdk.android), which no registry serves: an ad service is
 * not rebuilt. It serves no ad: a banner is a plain empty view, every load fails through the
 * listener, and an interstitial is never ready.
 */
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TappxInterstitial {
    private TappxInterstitialListener listener;

    public TappxInterstitial(Context context, String appKey) {
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    /** The failure is posted, so a listener set right after loadAd() still hears it. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(TappxInterstitial.this, TappxAdError.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
