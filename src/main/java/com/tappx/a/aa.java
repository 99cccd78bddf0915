/*
 * Process-wide registry that maps request ids to a callback together with a weakly held owner.
 * Registering first prunes entries whose owner has been collected and then refuses new entries
 * above a size limit; looking an id up removes its entry, so each entry can be claimed only once.
 */
package com.tappx.a;

import android.annotation.SuppressLint;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class aa {

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, a_2> b = Collections.synchronizedMap(new HashMap<Integer, a_2>());

    private static final aa a = new aa();

    public static aa a() {
        return a;
    }

    public void a(int requestId, y9 owner, t8_2 callback) {
        b();
        // Checked after pruning; a size of exactly 50 still lets a put through, so the map can
        // hold up to 51 entries, and an id already present is overwritten.
        if (b.size() > 50) {
            return;
        }
        b.put(requestId, new a_2(callback, owner));
    }

    public a_2 a(int requestId) {
        // Returns null when the id was never registered, was rejected by the size limit, was
        // pruned, or was already claimed.
        return b.remove(requestId);
    }

    // Drops entries whose owner has been garbage collected
    private synchronized void b() {
        // Iterating a synchronizedMap requires locking the map itself, which also blocks
        // concurrent puts and removes during pruning.
        synchronized (b) {
            for (Iterator<Map.Entry<Integer, a_2>> it = b.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, a_2> entry = it.next();
                if (entry.getValue().b().get() == null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The callback is held strongly and the owner only weakly, so a registered request does not
     * keep its owner alive.
     */
    public static class a_2 {

        private final t8_2 a;
        private final WeakReference<y9> b;

        public a_2(t8_2 callback, y9 owner) {
            this.a = callback;
            this.b = new WeakReference<y9>(owner);
        }

        public t8_2 a() {
            return a;
        }

        public WeakReference<y9> b() {
            return b;
        }

    }

}
