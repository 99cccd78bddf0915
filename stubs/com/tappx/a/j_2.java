/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. A cache of one value.
 */
package com.tappx.a;

public interface j_2<T> {
    T a();

    void a(T value);
}
