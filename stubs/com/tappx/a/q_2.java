/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's settings: no endpoint and no
 * version are known.
 */
package com.tappx.a;

public final class q_2 {
    /** The default privacy consent endpoint: none. */
    public static String c() {
        return "";
    }

    public static final class a_2 {
        public static final String g = "";
        public static final String h = "";
        public static final String i = "";
    }
}
