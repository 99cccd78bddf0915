/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. An ad request.
 */
package com.tappx.a;

public class u2_2 {
}
