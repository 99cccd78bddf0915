/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The error listener of a consent screen
 * request: reports the error to the listener's a().
 */
package com.tappx.a;

public final class i4_2 {
    private final x3_2.c_2 b;

    public i4_2(x3_2.c_2 listener) {
        this.b = listener;
    }

    public void a() {
        b.a();
    }
}
