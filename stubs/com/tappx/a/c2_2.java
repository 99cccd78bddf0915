/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The interstitial controller: it serves no ad,
 * every load fails through the listener's a().
 */
package com.tappx.a;

import android.content.Context;

public final class c2_2 {
    private b_2 a;

    public c2_2(Context context, c_2 sdk) {
    }

    public void a(b_2 listener) {
        this.a = listener;
    }

    public void a(b3_2 request) {
        if (a != null) {
            a.a();
        }
    }

    public void b() {
    }

    public void a() {
    }

    public interface b_2 {
        void a();

        void b();

        void c();

        void d();

        void e();

        void f();

        void g();
    }
}
