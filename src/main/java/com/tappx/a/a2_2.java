/*
 * Works out the device's browser user-agent string once per process and caches it in a static
 * holder that all instances share. The value comes from the first source that works: the platform
 * default, a reflectively built WebSettings, a throwaway WebView, and finally the "http.agent"
 * system property. The WebView route is run on a different thread through d5_2 when needed, with a
 * latch blocking the caller until the lookup finishes.
 */
package com.tappx.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

public class a2_2 {

    /**
     * Static, so one computed value serves every a2_2 instance and the static c().
     */
    private static final j_2<String> b = new n_2<>();

    private final Context a;

    public a2_2(Context context) {
        this.a = context;
    }

    /**
     * Warms the cache ahead of time by running the full lookup.
     */
    public void b() {
        a();
    }

    public String a() {

        j_2<String> cache = a2_2.b;

        String userAgent = cache.a();
        if (userAgent == null) {
            // Double-checked locking: the second read inside the lock stops two threads that both
            // saw null from each running the costly f().
            synchronized (cache) {

                userAgent = cache.a();
                if (userAgent == null) {

                    userAgent = f();
                    cache.a(userAgent);

                }

            }
        }

        return userAgent;

    }

    /**
     * Never computes anything; it returns whatever is already cached, so it can return null until
     * some instance's a() or b() has run.
     */
    public static String c() {
        return b.a();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String d() {

        // Available from API 17; on older platforms the call fails and f() moves on to the
        // reflective route.
        return WebSettings.getDefaultUserAgent(a);

    }

    private String g() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);

        // The constructor's original accessibility is remembered so the finally block can restore
        // it even if newInstance throws.
        boolean originalAccessible = constructor.isAccessible();
        if (!originalAccessible) {
            constructor.setAccessible(true);
        }

        try {

            // A null WebView is passed; any failure here is caught in f(), which then tries the
            // WebView route.
            WebSettings settings = constructor.newInstance(a, null);
            return settings.getUserAgentString();

        } finally {
            if (!originalAccessible) {
                constructor.setAccessible(false);
            }
        }

    }

    private String e() {

        a_2 loader = new a_2(a);

        String userAgent = null;

        // When d5_2.a() is true the loader runs inline; otherwise the work is posted through
        // d5_2.c and this thread blocks.
        if (d5_2.a()) {

            userAgent = loader.a();

        } else {

            // The WebView has to be created on the main thread; wait for it there
            CountDownLatch latch = new CountDownLatch(1);

            d5_2.c(new g0_2(loader, latch));

            try {

                latch.await();
                // The result is read from the loader's field, which the posted g0_2 is expected to
                // fill before counting down; if the wait is interrupted, userAgent stays null.
                userAgent = loader.a;

            } catch (InterruptedException e) {
                // Ignore
            }

        }

        return userAgent;

    }

    private String f() {

        // Exceptions from each earlier source are swallowed so the next source is tried in turn; a
        // source that returns null without throwing is returned as it is.
        try {
            return d();
        } catch (Exception e) {
            // Ignore
        }

        try {
            return g();
        } catch (Exception e) {
            // Ignore
        }

        String userAgent = e();
        if (userAgent == null) {

            // Last resort, used only when the WebView route produced null.
            userAgent = System.getProperty("http.agent");

        }

        return userAgent;

    }

    /**
     * Holds the context for building a WebView and a public result field that code running on
     * another thread can fill in.
     */
    public static final class a_2 {

        public final Context b;
        public String a;

        public a_2(Context context) {
            this.b = context;
        }

        public final String a() {

            try {

                // The WebView exists only to read its default settings and is destroyed straight
                // away; any failure, including on an unsuitable thread, yields null.
                WebView webView = new WebView(b);

                String userAgentString = webView.getSettings().getUserAgentString();

                webView.destroy();

                return userAgentString;

            } catch (Exception e) {
                return null;
            }
        }

    }

}
