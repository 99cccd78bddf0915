/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's ad loading types: a load listener
 * and an ad provider.
 */
package com.tappx.a;

public final class w0_2 {
    public interface b_2 {
    }

    public interface c_2 {
        void a(a3_2 error);
    }
}
