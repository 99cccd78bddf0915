/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The privacy consent service: asks the network
 * client (a) for the consent screen at the a0 endpoint.
 */
package com.tappx.a;

public final class x3_2 {
    public final c0_2 a;
    public x3_2(c0_2 client, a0 endpoint) {
        this.a = client;
    }

    public interface c_2 {
        void a(String html, String policyUrl);

        void b();

        void a();
    }
}
