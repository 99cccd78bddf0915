/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry serves: an ad service is
 * not rebuilt. It serves no ad: every load reports failure through the callback the app gives it.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
