/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The privacy consent state a4_2.c() reports.
 */
package com.tappx.a;

public final class f4_2 {
    public final Boolean a;
    public final c4_2 b;
    public final String c;
    public final String d;
    public final long e;

    public f4_2(Boolean required, c4_2 answer, String gdprConsent, String usPrivacy, long timestamp) {
        this.a = required;
        this.b = answer;
        this.c = gdprConsent;
        this.d = usPrivacy;
        this.e = timestamp;
    }
}
