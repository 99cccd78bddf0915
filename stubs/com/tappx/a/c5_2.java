/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's version info, made from the q_2.a_2
 * values.
 */
package com.tappx.a;

public final class c5_2 {
    public final String a;
    public final String b;
    public final String c;

    public c5_2(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
