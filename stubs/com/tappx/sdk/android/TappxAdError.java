/*
 * Stand-in for the Tappx ad SDK (com.tappx.sdk.android), which no registry serves: an ad service is
 * not rebuilt. It serves no ad: a banner is a plain empty view, every load fails through the
 * listener, and an interstitial is never ready.
 */
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL
}
