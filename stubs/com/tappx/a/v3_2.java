/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The consent syncer: sends an answer through
 * the network client (a).
 */
package com.tappx.a;

public final class v3_2 {
    public final c0_2 a;

    public v3_2(c0_2 client) {
        this.a = client;
    }

    public interface c_2 {
        void a(boolean success);
    }
}
