/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The answer listener of a consent sync (never
 * answered: c0_2 reaches no server).
 */
package com.tappx.a;

public final class l3_2 {
    public l3_2(v3_2.c_2 callback) {
    }
}
