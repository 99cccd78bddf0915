/*
 * Stores and reads the consent endpoint URL in the given SharedPreferences; a stored value is
 * returned only if it is a well-formed URL.
 */
package com.tappx.a;

import android.content.SharedPreferences;
import android.webkit.URLUtil;

public class a0 {
    private final SharedPreferences a;

    public a0(SharedPreferences preferences) {
        this.a = preferences;
    }

    /**
     * apply() writes asynchronously, but a later read through the same SharedPreferences instance
     * already sees the new value.
     */
    public void a(String url) {
        this.a.edit().putString("tappx_privacy_consent_endpoint", url).apply();
    }

    public String a() {
        String url = this.a.getString("tappx_privacy_consent_endpoint", null);
        // Both a missing key (null) and a malformed string fall through to the default.
        if (url != null && URLUtil.isValidUrl(url)) {
            return url;
        }
        // Fall back to the default endpoint
        return q_2.c();
    }
}
