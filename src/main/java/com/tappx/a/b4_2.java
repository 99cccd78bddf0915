/*
 * Lazily created process-wide entry point for privacy consent. It wires a consent manager from the
 * shared preference store, the consent service, a syncer and a single dispatcher, and hands out a
 * public privacy manager that wraps such a consent manager.
 */
package com.tappx.a;

import android.content.Context;

import com.tappx.sdk.android.TappxPrivacyManager;

public final class b4_2 {

    /**
     * Volatile makes the double-checked creation in a(Context) publish a fully built instance.
     */
    private static volatile b4_2 c;

    private final Context a;

    private final z3_2 b = new z3_2();

    private b4_2(Context appContext) {
        this.a = appContext;
    }

    public static b4_2 a(Context context) {

        b4_2 result = c;
        if (result == null) {
            synchronized (b4_2.class) {
                result = c;
                if (result == null) {
                    // Only the application context is kept, so no Activity is retained; the
                    // context passed on later calls is ignored.
                    c = result = new b4_2(context.getApplicationContext());
                }
            }
        }

        return result;

    }

    public TappxPrivacyManager a() {
        // Each call wraps a freshly built consent manager.
        return new o2.d_2(c());
    }

    private c_2 d() {
        return c_2.a(a);
    }

    private c0_2 e() {
        return d().r();
    }

    private a0 f() {
        return new a0(d().p());
    }

    private v3_2 g() {
        return new v3_2(e());
    }

    private j8.d_2 h() {
        return new j8.d_2(d().p());
    }

    public z3_2 b() {
        return b;
    }

    /**
     * Each call builds new store, service and syncer objects, but the z3_2 dispatcher is the
     * single instance held by this object.
     */
    public a4_2 c() {
        return new a4_2(
                h(),
                new x3_2(e(), f()),
                b(),
                g()
        );
    }

}
