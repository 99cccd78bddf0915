/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The main-thread task of a2_2: reads the user
 * agent through the loader into its field a, then counts the latch down.
 */
package com.tappx.a;

import java.util.concurrent.CountDownLatch;

public final class g0_2 implements Runnable {
    private final a2_2.a_2 a;
    private final CountDownLatch b;

    public g0_2(a2_2.a_2 loader, CountDownLatch latch) {
        this.a = loader;
        this.b = latch;
    }

    @Override
    public void run() {
        a.a = a.a();
        b.countDown();
    }
}
