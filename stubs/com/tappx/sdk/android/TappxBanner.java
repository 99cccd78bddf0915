/*
 * Stand-in for the Tappx ad SDK (com.tappx.sdk.android), which no registry serves: an ad service is
 * not rebuilt. It serves no ad: a banner is a plain empty view, every load fails through the
 * listener, and an interstitial is never ready.
 */
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class TappxBanner extends FrameLayout {
    public enum AdSize {
        SMART_BANNER, BANNER_300x250
    }

    private TappxBannerListener listener;
    private AdSize adSize;

    public TappxBanner(Context context, String appKey) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    /** The failure is posted, so a listener set right after loadAd() still hears it. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerLoadFailed(TappxBanner.this, TappxAdError.NO_FILL);
                }
            }
        });
    }
}
