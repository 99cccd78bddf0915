/*
 * Lazily created process-wide holder of the application context; it looks up the shared c_2 and
 * builds the ad-component aggregate and a c5_2 configuration from it.
 */
package com.tappx.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private final Context a;

    private static volatile b_2 b;

    private b_2(Context appContext) {
        this.a = appContext;
    }

    public static b_2 a(Context context) {

        b_2 result = b;
        if (result == null) {
            synchronized (b_2.class) {
                result = b;
                if (result == null) {
                    // Only the application context is stored; the context passed on later calls is
                    // ignored.
                    b = result = new b_2(context.getApplicationContext());
                }
            }
        }

        return result;

    }

    public c_2 c() {
        return c_2.a(a);
    }

    public g4_2 d() {
        // Each call fetches the c_2 again through c().
        return c().f();
    }

    public x0_2 b() {
        return new y0_2(e());
    }

    /**
     * A new list is built on each call, containing one h1_2, one w1_2 and one d1_2 provider in
     * that order.
     */
    private List<w0_2.b_2> e() {

        List<w0_2.b_2> providers = new ArrayList<>();

        providers.add(new h1_2.a_2(d()));
        providers.add(new w1_2.c_2(d(), c().r()));
        providers.add(new d1_2.b_2(d()));

        return providers;

    }

    public c5_2 a() {
        // The three arguments are static fields read from q_2.a_2.
        return new c5_2(
                q_2.a_2.g,
                q_2.a_2.h,
                q_2.a_2.i
        );
    }

}
