/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The error listener of a consent sync: reports
 * a failed sync.
 */
package com.tappx.a;

public final class d4_2 {
    private final v3_2.c_2 a;

    public d4_2(v3_2.c_2 callback) {
        this.a = callback;
    }

    public void a() {
        a.a(false);
    }
}
