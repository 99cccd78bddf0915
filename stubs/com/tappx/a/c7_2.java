/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. A tracking event (its type and URL), the base
 * of a7_2 and b7_2.
 */
package com.tappx.a;

public class c7_2 {
    private final String b;

    public c7_2(a_2 eventType, String url) {
        this.b = url;
    }

    public String a() {
        return b;
    }

    public enum a_2 {
        TRACKING_URL
    }
}
