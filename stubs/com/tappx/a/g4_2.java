/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's ad factory: it makes no ad.
 */
package com.tappx.a;

public final class g4_2 {
    public void a(String requestKey) {
    }
}
