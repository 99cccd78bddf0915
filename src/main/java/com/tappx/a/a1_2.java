/*
 * Contract for a single banner-style ad component, with a factory that builds the full
 * implementation and, if that fails, a no-op implementation.
 */
package com.tappx.a;

import android.content.Context;
import android.view.View;

public interface a1_2 {

    void a(w0_2.c_2 listener, Runnable finishListener);
    void loadAd();
    void a(String size, int width, int height);
    void destroy();
    View a();

    class a_2 {

        public static a1_2 a(Context context) {

            // Catching Throwable also covers errors such as a missing class during c1
            // construction, so callers always receive a non-null component.
            try {
                return new c1(context);
            } catch (Throwable e) {
                t0_2.b(d_2.b("krJOYpdJwB0z9kroej+tvgvunIIlLf/GdGehIr+r2OSbd/1jAuDbW6Z7w8Rb+zP0p97z+Ss5rCSYnT4eKWDNHxv5azbxwwxG3XGQe+SC2+3s6Z9kUQ084l1qIWDEae3FGWLeg8k8luby4GoV6Q0RRg"));
                // b1 only reports a developer error when asked to load, so a construction failure
                // shows up through the listener rather than as an exception.
                return new b1();
            }

        }
    }

}
