/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. A banner ad kind; its provider.
 */
package com.tappx.a;

public final class h1_2 {
    public static final class a_2 implements w0_2.b_2 {
        public a_2(g4_2 adFactory) {
        }
    }
}
