/*
 * Stand-in for the Tappx ad SDK (com.tappx.sdk.android), which no registry serves: the privacy
 * consent screen. It shows nothing, and the app's manifest does not declare it.
 */
package com.tappx.sdk.android;

import android.app.Activity;

public class PrivacyConsentActivity extends Activity {
}
