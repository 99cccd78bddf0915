/*
 * Fallback ad component that stores a listener and fails every load with a developer error; sizing
 * and destroy do nothing, and it has no view.
 */
package com.tappx.a;

import android.view.View;

public class b1 implements a1_2 {

    private w0_2.c_2 a;

    @Override
    public void a(w0_2.c_2 listener, Runnable finishListener) {
        // The finish runnable is ignored, and the listener must be set before loadAd, which
        // dereferences it.
        this.a = listener;
    }

    @Override
    public void loadAd() {
        t0_2.d("H/rVILrKlRts/uc0QGnmA4Hk17FLoSlHY2PnqDcbgWe1PU/zQugqYichQsbmZO3F");
        a.a(a3_2.DEVELOPER_ERROR);
    }

    @Override
    public void a(String size, int width, int height) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public View a() {
        // Callers get no view to attach.
        return null;
    }

}
