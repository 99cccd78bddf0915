/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's shared state for the application:
 * its preferences, network client and ad factory.
 */
package com.tappx.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
    private static volatile c_2 a;
    private final Context b;
    private final g4_2 c = new g4_2();
    private final c0_2 d = new c0_2();

    private c_2(Context appContext) {
        this.b = appContext;
    }

    public static synchronized c_2 a(Context context) {
        if (a == null) {
            a = new c_2(context.getApplicationContext());
        }
        return a;
    }

    public g4_2 f() {
        return c;
    }

    public c0_2 r() {
        return d;
    }

    public SharedPreferences p() {
        return b.getSharedPreferences("tappx", Context.MODE_PRIVATE);
    }
}
