/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. An ad kind that needs the network; its
 * provider.
 */
package com.tappx.a;

public final class w1_2 {
    public static final class c_2 implements w0_2.b_2 {
        public c_2(g4_2 adFactory, c0_2 client) {
        }
    }
}
