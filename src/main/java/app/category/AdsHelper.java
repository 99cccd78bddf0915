/*
 * Places Tappx ad banners into layouts and keeps a single interstitial ad for the whole app. Both
 * banner methods create, attach and load a banner only when the network check passes, and
 * otherwise shrink the container to zero height; their listeners only log. The interstitial lives
 * in the static interstitialAd field. loadInterstitial replaces it and loads it. showInterstitial
 * shows it when it is ready, or starts a new load. Each dismissal destroys the ad and loads the
 * next one. Constant_App_Data.referrerHandled is set true while an interstitial is being shown,
 * and false after it is dismissed or fails to load. loadInterstitial must run before
 * showInterstitial, which dereferences the field directly.
 */
package app.category;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.beltario.lyrical.video.status.maker.app.R;
import com.tappx.sdk.android.Tappx;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import video.libs.Constant_App_Data;

public final class AdsHelper
{
    /**
     * Shared by every caller. Each loadInterstitial call overwrites it, and the dismissal listener
     * keeps refilling it.
     */
    public static TappxInterstitial interstitialAd;

    public static void addSmartBanner(final Activity activity, final LinearLayout bannerContainer) {
        if (Constant_App_Data.isNetworkAvailable(activity)) {
            // The ad unit key comes from the R.string.Tappx_KEY resource, the same key the 300x250
            // banner and the interstitial use.
            TappxBanner bannerTappx = new TappxBanner(activity, activity.getResources().getString(R.string.Tappx_KEY));
            bannerTappx.setAdSize(TappxBanner.AdSize.SMART_BANNER); // We use the smartbanner size
            // The banner is attached to the container before loadAd, so the ad fills a view that
            // is already in the layout.
            bannerContainer.addView(bannerTappx);
            bannerTappx.loadAd();
            // Every callback of this listener only writes a verbose log line under the tag Tappx.
            bannerTappx.setListener(new TappxBannerListener() {
                @Override
                public void onBannerLoaded(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerLoaded");
                }

                @Override
                public void onBannerLoadFailed(TappxBanner banner, TappxAdError error) {
                    Log.v("Tappx", "Tappx: onBannerLoadFailed " + error);
                }

                @Override
                public void onBannerClicked(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerClicked");
                }

                @Override
                public void onBannerExpanded(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerCollapsed");
                }
            });
        } else {
            // Offline, no banner is created and the container's height is set to 0 so it takes no
            // space; this needs the container to already have layout params.
            bannerContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * Same flow as addSmartBanner, differing only in the fixed 300x250 ad size.
     */
    public static void addBanner300x250(final Activity activity, final LinearLayout bannerContainer) {
        if (Constant_App_Data.isNetworkAvailable(activity)) {
            TappxBanner bannerTappx = new TappxBanner(activity, activity.getResources().getString(R.string.Tappx_KEY));
            bannerTappx.setAdSize(TappxBanner.AdSize.BANNER_300x250); // We use the banner300x250 size
            bannerContainer.addView(bannerTappx);
            bannerTappx.loadAd();
            bannerTappx.setListener(new TappxBannerListener() {
                @Override
                public void onBannerLoaded(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerLoaded");
                }

                @Override
                public void onBannerLoadFailed(TappxBanner banner, TappxAdError error) {
                    Log.v("Tappx", "Tappx: onBannerLoadFailed " + error);
                }

                @Override
                public void onBannerClicked(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerClicked");
                }

                @Override
                public void onBannerExpanded(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(TappxBanner banner) {
                    Log.v("Tappx", "Tappx: onBannerCollapsed");
                }
            });
        } else {
            bannerContainer.getLayoutParams().height = 0;
        }
    }

    public static void loadInterstitial(final Activity activity)
    {
        // Location collection is switched on again on every load, including each reload triggered
        // by a dismissal.
        Tappx.setCollectLocationEnabled(activity, true);

        // The one it replaces is destroyed first, so it does not keep holding its activity.
        if (interstitialAd != null) interstitialAd.destroy();
        // Unlike the banners, this path makes no network check; a failed load is reported to
        // onInterstitialLoadFailed instead.
        interstitialAd = new TappxInterstitial(activity, activity.getResources().getString(R.string.Tappx_KEY));
        interstitialAd.loadAd();

        interstitialAd.setListener(new TappxInterstitialListener() {
            @Override
            public void onInterstitialLoaded(TappxInterstitial ti) {
                Log.v("Tappx", "Tappx: onInterstitialLoaded");
            }

            @Override
            public void onInterstitialLoadFailed(TappxInterstitial ti, TappxAdError error) {
                Log.v("Tappx", "Tappx: onInterstitialLoadFailed " + error);
                // A failed load clears the flag and destroys the ad object it reports.
                // interstitialAd itself is not reset here.
                Constant_App_Data.referrerHandled = false;
                if (ti != null) ti.destroy();
            }

            @Override
            public void onInterstitialShown(TappxInterstitial ti) {
                Log.v("Tappx", "Tappx: onInterstitialShown");
                // Marks that an interstitial is on screen; onInterstitialDismissed clears it
                // again.
                Constant_App_Data.referrerHandled = true;
            }

            @Override
            public void onInterstitialClicked(TappxInterstitial ti) {
                Log.v("Tappx", "Tappx: onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(TappxInterstitial ti) {
                Log.v("Tappx", "Tappx: onInterstitialDismissed");
                Constant_App_Data.referrerHandled = false;
                if (ti != null) ti.destroy();

                // The activity captured by this listener is passed on, so the next interstitial is
                // created for the same activity and the load cycle continues after each dismissal.
                AdsHelper.loadInterstitial(activity);
            }
        });
    }

    public static void showInterstitial(final Activity activity)
    {
        if (interstitialAd.isReady()) {
            // The flag is raised before show() so it is already true when the ad appears;
            // onInterstitialShown sets it again.
            Constant_App_Data.referrerHandled = true;
            interstitialAd.show();
        } else {
            // When no ad is ready, nothing is shown now. A fresh load replaces the current object
            // so that a later call can show it.
            loadInterstitial(activity);
        }
    }
}
