/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. An ad of one kind, made by its provider (a_2)
 * and reporting to its listener (b_2).
 */
package com.tappx.a;

import android.content.Context;

public abstract class l1_2<T> {
    private final g4_2 a;

    public l1_2(g4_2 adFactory) {
        this.a = adFactory;
    }

    public g4_2 d() {
        return a;
    }

    public abstract void b(Context context, b_2 listener, T request);

    public abstract void e();

    public abstract void g();

    public interface a_2<T> {
        boolean a(u2_2 request);

        l1_2<T> a();
    }

    public interface b_2 {
        void a(l1_2<?> ad);

        void a(a3_2 error);

        void a();

        void b();

        void c();
    }
}
