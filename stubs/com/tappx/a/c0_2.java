/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's network client: it reaches no
 * server, so every request fails through its error listener.
 */
package com.tappx.a;

public final class c0_2 {
    /** A privacy consent request. */
    public void a(e4_2 onResponse, i4_2 onError) {
        onError.a();
    }

    /** A consent sync request. */
    public void a(long elapsedSeconds, c4_2 answer, l3_2 onResponse, d4_2 onError) {
        onError.a();
    }
}
