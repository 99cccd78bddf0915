/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. A privacy consent answer.
 */
package com.tappx.a;

public enum c4_2 {
    MISSING_ANSWER, GRANTED_USER, DENIED_USER, GRANTED_DEVELOPER, DENIED_DEVELOPER
}
