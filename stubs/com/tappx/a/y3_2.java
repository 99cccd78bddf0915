/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. Makes the intent of the privacy consent
 * screen.
 */
package com.tappx.a;

import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

public final class y3_2 {
    public static Intent a(Context context, String html, String policyUrl) {
        return new Intent(context, PrivacyConsentActivity.class).putExtra("html", html).putExtra("policyUrl", policyUrl);
    }
}
