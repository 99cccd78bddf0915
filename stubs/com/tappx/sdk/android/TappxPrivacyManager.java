/*
 * Stand-in for the Tappx ad SDK (com.tappx.sdk.android), which no registry serves: the privacy
 * manager the SDK hands out. The app calls none of its members.
 */
package com.tappx.sdk.android;

public interface TappxPrivacyManager {
}
