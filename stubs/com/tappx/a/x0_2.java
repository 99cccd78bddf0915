/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's ad loader.
 */
package com.tappx.a;

public interface x0_2 {
}
