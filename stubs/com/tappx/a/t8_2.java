/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. A callback registered in aa.
 */
package com.tappx.a;

public interface t8_2 {
}
