/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The answer listener of a consent screen
 * request (never answered: c0_2 reaches no server).
 */
package com.tappx.a;

public final class e4_2 {
    public e4_2(x3_2 service, x3_2.c_2 listener) {
    }
}
