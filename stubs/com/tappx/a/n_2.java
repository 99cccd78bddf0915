/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. A cache of one value, held in memory.
 */
package com.tappx.a;

public class n_2<T> implements j_2<T> {
    private volatile T a;

    @Override
    public T a() {
        return a;
    }

    @Override
    public void a(T value) {
        this.a = value;
    }
}
