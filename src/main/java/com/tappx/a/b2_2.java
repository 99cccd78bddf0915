/*
 * Ad adapter for b3_2 requests: it creates a c2_2 for each load, routes that c2_2's callbacks to
 * the listener supplied with the request, and releases it on destroy. The nested factory builds an
 * adapter for any request it accepts.
 */
package com.tappx.a;

import android.content.Context;

public class b2_2 extends l1_2<b3_2> {

    /**
     * The listener is replaced on each load, and every callback checks for null before forwarding.
     */
    private l1_2.b_2 g;

    private c2_2 f;

    public b2_2(g4_2 adFactory) {
        super(adFactory);
    }

    @Override
    public void e() {
        // The c2_2 is released and dropped, so a later g() call does nothing until the next load.
        if (this.f != null) {
            this.f.a();
            this.f = null;
        }
    }

    @Override
    public void g() {
        if (this.f != null) {
            this.f.b();
        }
    }

    @Override
    public void b(Context context, l1_2.b_2 listener, b3_2 request) {

        this.g = listener;

        // The request's e() value is passed to d() from the base class, and the request's flag is
        // set to false, before the c2_2 is built.
        d().a(request.e());
        request.b(false);

        this.f = new c2_2(context, g6_2.a().a(context));
        // The callbacks are attached before the request is handed over, so events raised during
        // loading are not missed.
        this.f.a(this.h);
        this.f.a(request);

    }

    /**
     * Initialised when the object is constructed, so it is in place before any load can call b().
     */
    private c2_2.b_2 h = new c2_2.b_2() {

        @Override
        public final void f() {

            // Reports a successful load, passing this adapter.
            if (g != null) {
                g.a(b2_2.this);
            }

        }

        @Override
        public final void a() {

            if (g != null) {
                // This event and d() are both reported as an internal error.
                g.a(a3_2.INTERNAL_ERROR);
            }

        }

        @Override
        public final void e() {

            if (g != null) {
                g.a();
            }

        }

        @Override
        public final void d() {
            if (g != null) {
                g.a(a3_2.INTERNAL_ERROR);
            }
        }

        @Override
        public final void b() {
            if (g != null) {
                g.b();
            }
        }

        @Override
        public final void g() {

            if (g != null) {
                g.c();
            }

        }

        @Override
        public final void c() {
        }

    };

    public static class b_2 implements l1_2.a_2<b3_2> {

        private final g4_2 a;

        public b_2(g4_2 adFactory) {
            this.a = adFactory;
        }

        @Override
        public boolean a(u2_2 request) {
            // Accepts only b3_2 requests, which matches the type that a() builds an adapter for.
            return request instanceof b3_2;
        }

        @Override
        public l1_2<b3_2> a() {
            return new b2_2(a);
        }

    }

}
