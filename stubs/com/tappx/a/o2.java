/*
 * Stand-in for an internal of the Tappx ad SDK (com.tappx.a), which no registry serves; only the
 * members this app's com/tappx/a files call. The privacy manager the SDK hands out (d_2).
 */
package com.tappx.a;

import com.tappx.sdk.android.TappxPrivacyManager;

public final class o2 {
    public static final class d_2 implements TappxPrivacyManager {
        public d_2(a4_2 consent) {
        }
    }
}
