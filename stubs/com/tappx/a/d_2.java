/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's string decoder: it decodes nothing
 * and hands its input back unchanged.
 */
package com.tappx.a;

public final class d_2 {
    public static String b(String encoded) {
        return encoded;
    }
}
