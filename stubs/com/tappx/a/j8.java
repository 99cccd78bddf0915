/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The privacy consent store (d_2) over the
 * preferences a4_2 also writes: tappx_privacy_accepted, tappx_consent_timestamp,
 * tappx_privacy_consent_html.
 */
package com.tappx.a;

import android.content.SharedPreferences;

public final class j8 {
    public static final class d_2 {
        public final SharedPreferences a;

        public d_2(SharedPreferences preferences) {
            this.a = preferences;
        }

        /** Whether consent is required; null when not known yet. */
        public Boolean c() {
            return a.contains("tappx_privacy_required") ? a.getBoolean("tappx_privacy_required", false) : null;
        }

        public void b(Boolean required, String html) {
            a.edit().putBoolean("tappx_privacy_required", required).putString("tappx_privacy_consent_html", html).apply();
        }

        /** Seconds of the last answer, 0 when none. */
        public long d() {
            return a.getLong("tappx_consent_timestamp", 0L);
        }

        /** The stored answer, from the codes a4_2 writes. */
        public c4_2 e() {
            switch (a.getInt("tappx_privacy_accepted", 0)) {
                case -2:
                    return c4_2.DENIED_DEVELOPER;
                case -1:
                    return c4_2.DENIED_USER;
                case 1:
                    return c4_2.GRANTED_USER;
                case 2:
                    return c4_2.GRANTED_DEVELOPER;
                default:
                    return c4_2.MISSING_ANSWER;
            }
        }

        /** Called before an answer set by the developer; what the SDK resets here is not known, so nothing. */
        public void a() {
        }
    }
}
