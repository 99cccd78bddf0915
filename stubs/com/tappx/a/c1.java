/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The banner controller a1_2.a_2 builds: it
 * serves no ad, every load fails with NO_FILL through the listener.
 */
package com.tappx.a;

import android.content.Context;
import android.view.View;

public class c1 implements a1_2 {
    private w0_2.c_2 a;

    public c1(Context context) {
    }

    @Override
    public void a(w0_2.c_2 listener, Runnable finishListener) {
        this.a = listener;
    }

    @Override
    public void loadAd() {
        if (a != null) {
            a.a(a3_2.NO_FILL);
        }
    }

    @Override
    public void a(String size, int width, int height) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public View a() {
        return null;
    }
}
