/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's ad loader over its providers.
 */
package com.tappx.a;

import java.util.List;

public final class y0_2 implements x0_2 {
    public y0_2(List<w0_2.b_2> providers) {
    }
}
