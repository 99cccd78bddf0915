/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's logger: writes to the Android log.
 */
package com.tappx.a;

import android.util.Log;

import java.util.Arrays;

public final class t0_2 {
    public static void b(String message, Object... args) {
        Log.e("Tappx", args.length == 0 ? message : message + " " + Arrays.toString(args));
    }

    public static void d(String message) {
        Log.d("Tappx", message);
    }
}
