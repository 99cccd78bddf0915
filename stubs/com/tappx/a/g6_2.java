/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. Hands out the SDK's shared state for a
 * context.
 */
package com.tappx.a;

import android.content.Context;

public final class g6_2 {
    private static final g6_2 a = new g6_2();

    public static g6_2 a() {
        return a;
    }

    public c_2 a(Context context) {
        return c_2.a(context);
    }
}
