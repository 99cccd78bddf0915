/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The SDK's ad errors.
 */
package com.tappx.a;

public enum a3_2 {
    NO_FILL, INTERNAL_ERROR, DEVELOPER_ERROR
}
