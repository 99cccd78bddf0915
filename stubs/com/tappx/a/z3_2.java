/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's dispatcher of consent work: it runs
 * each task on the main thread; b() and a() (a consent check's start and end) do nothing.
 */
package com.tappx.a;

public final class z3_2 {
    public void a(Runnable task) {
        d5_2.c(task);
    }

    public void b() {
    }

    public void a() {
    }
}
