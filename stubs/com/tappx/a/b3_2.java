/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. An interstitial ad request; it carries no
 * key.
 */
package com.tappx.a;

public class b3_2 extends u2_2 {
    public String e() {
        return null;
    }

    public void b(boolean cacheable) {
    }
}
