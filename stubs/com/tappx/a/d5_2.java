/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. Main-thread helpers.
 */
package com.tappx.a;

import android.os.Handler;
import android.os.Looper;

public final class d5_2 {
    /** True on the main thread. */
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on the main thread. */
    public static void c(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
