/*
 * Consent manager that keeps its state in a preference store and decides whether to show a consent
 * screen. On a check, it first expires consent older than a year, then chooses between skipping
 * the screen, showing cached HTML, or asking the consent service, and it starts
 * PrivacyConsentActivity when HTML is available. Recording an answer stores a numeric code with a
 * seconds timestamp, marks a sync as pending, and pushes the answer through the syncer. A pending
 * sync is retried on later calls until one succeeds.
 */
package com.tappx.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class a4_2 {

    // Stored consent expires after this many seconds
    private static final long f = TimeUnit.DAYS.toSeconds(365L);

    private final j8.d_2 a_5;
    private final x3_2 b;
    private final z3_2 c;
    private final v3_2 d;
    /**
     * True while a sync request is in flight, so a() does not start a second one.
     */
    private boolean e;

    public a4_2(j8.d_2 store, x3_2 consentService, z3_2 dispatcher, v3_2 syncer) {
        this.a_5 = store;
        this.b = consentService;
        this.c = dispatcher;
        this.d = syncer;
    }

    public void a(Context context, final Runnable onComplete) {

        // Only a weak reference is kept, so a long-running check does not keep an Activity alive;
        // if the context is gone by the time HTML arrives, nothing is shown.
        final WeakReference<Context> ref = new WeakReference<>(context);

        // Expiry runs before the dispatched check, so the check already sees the cleared answer.
        h();

        c.a(new Runnable() {
            @Override
            public final void run() {
                a(ref);
                // The completion runnable is dispatched separately after the flow has been
                // started, not after the consent screen closes.
                if (onComplete != null) {
                    c.a(onComplete);
                }
            }
        });

    }

    private void h() {

        long timestamp = a_5.d();
        // A timestamp of 0 or less means no answer has ever been timed, so there is nothing to
        // expire.
        if (timestamp <= 0L) {
            return;
        }

        // The timestamps are in seconds; abs() makes a timestamp in the future also count as
        // expired. For example, timestamp 1,000,000 and now 32,536,001 give 31,536,001 > f, so the
        // answer and the sync flag are removed.
        long elapsed = Math.abs(i() - timestamp);
        if (elapsed > f) {
            a_5.a.edit().remove("tappx_privacy_accepted")
                    .remove("tappx_sync_required")
                    .apply();
        }

    }

    private long i() {
        return System.currentTimeMillis() / 1000L;
    }

    private void a(final WeakReference<Context> ref) {
        // c.b() is called before the flow, and c.a() is called on each path that ends without
        // starting the consent screen.
        c.b();
        c(new f_2() {
            @Override
            public final void a(String html, String policyUrl) {
                Context context = ref.get();
                if (context == null) {
                    c.a();
                    return;
                }
                a4_2.this.a(context, html, policyUrl);
            }

            @Override
            public final void a() {
                c.a();
            }

            @Override
            public final void b() {
                c.a();
            }
        });
    }

    private void c(f_2 callback) {

        boolean renewPending = a_5.a.getBoolean("tappx_privacy_renew", false);
        Boolean saved = a_5.c();

        // Decision table: required FALSE with no renew flag means no screen; TRUE with no renew
        // flag means the stored answer is checked; null (unknown) or a set renew flag always goes
        // to the consent service.
        if (Boolean.FALSE.equals(saved) && !renewPending) {
            callback.b();
            return;
        }
        if (Boolean.TRUE.equals(saved) && !renewPending) {
            b(callback);
            return;
        }

        a(callback);

    }

    private void b(f_2 callback) {

        c4_2 answer = a_5.e();
        String html = a_5.a.getString("tappx_privacy_consent_html", null);

        // An existing answer skips the screen; with no answer, cached HTML is shown with no policy
        // URL, and missing HTML means the service is asked.
        if (answer != c4_2.MISSING_ANSWER) {
            callback.b();
        } else if (html == null) {
            a(callback);
        } else {
            callback.a(html, null);
        }

    }

    private void a(final f_2 callback) {
        x3_2.c_2 listener = new x3_2.c_2() {
            @Override
            public final void a(String html, String policyUrl) {
                // The server reply is cached as required = TRUE with its HTML, so later checks can
                // show it without a request; a "not required" reply caches FALSE and clears the
                // HTML.
                a_5.b(Boolean.TRUE, html);
                callback.a(html, policyUrl);
            }

            @Override
            public final void b() {
                a_5.b(Boolean.FALSE, null);
                callback.b();
            }

            @Override
            public final void a() {
                // On an error nothing is stored, so the next check asks the service again.
                callback.a();
            }
        };
        // The same listener is wrapped in both an e4_2 and an i4_2 before being handed to the
        // service's request channel.
        b.a.a(new e4_2(b, listener), new i4_2(listener));
    }

    public void a(String gdprConsent) {
        a_5.a.edit()
                .putString("tappx_privacy_gdpr_consent", gdprConsent)
                .apply();
    }

    public void b(String userResponse) {
        a_5.a.edit()
                .putString("tappx_usprivacy_string", userResponse)
                .apply();
    }

    /**
     * Snapshot of the stored consent state; any field can be null or missing if it was never set.
     */
    public f4_2 c() {
        Boolean required = a_5.c();
        c4_2 answer = a_5.e();
        String gdprConsent = a_5.a.getString("tappx_privacy_gdpr_consent", null);
        String usPrivacyString = a_5.a.getString("tappx_usprivacy_string", null);
        long timestamp = a_5.d();
        return new f4_2(required, answer, gdprConsent, usPrivacyString, timestamp);
    }

    public void a(boolean autoDisclaimer) {
        a_5.a.edit()
                .putBoolean("tappx_privacy_autoDisclaimer", autoDisclaimer)
                .apply();
    }

    public void e() {
        a(c4_2.GRANTED_USER);
    }

    public void d() {
        a(c4_2.DENIED_USER);
    }

    public void g() {
        // The developer variants call a_5.a() on the store before recording the answer.
        a_5.a();
        a(c4_2.GRANTED_DEVELOPER);
    }

    public void f() {
        a_5.a();
        a(c4_2.DENIED_DEVELOPER);
    }

    private void a(c4_2 answer) {

        // Recording the same answer again is a no-op, so it neither refreshes the timestamp nor
        // triggers a new sync.
        if (a_5.e() == answer) {
            return;
        }

        // Stored code of the answer
        int value = 2;
        // Stored codes: GRANTED_DEVELOPER keeps the initial 2, GRANTED_USER 1, DENIED_USER -1,
        // DENIED_DEVELOPER -2, and any other value 0.
        switch (answer) {
            case DENIED_DEVELOPER:
                value = -2;
                break;
            case DENIED_USER:
                value = -1;
                break;
            case GRANTED_DEVELOPER:
                break;
            case GRANTED_USER:
                value = 1;
                break;
            default:
                value = 0;
                break;
        }
        a_5.a.edit().putInt("tappx_privacy_accepted", value).apply();

        // A new answer clears the renew flag, so the next check skips the service; it also marks a
        // sync as pending and stamps the time in seconds before trying to sync.
        a_5.a.edit().remove("tappx_privacy_renew").apply();
        a_5.a.edit().putBoolean("tappx_sync_required", true).apply();
        a_5.a.edit().putLong("tappx_consent_timestamp", i()).apply();

        a();

    }

    public void a() {

        if (e) {
            return;
        }
        // A sync is sent only when one is pending, none is in flight, and an answer exists.
        if (!a_5.a.getBoolean("tappx_sync_required", false)) {
            return;
        }

        c4_2 answer = a_5.e();
        if (answer == c4_2.MISSING_ANSWER) {
            return;
        }

        e = true;

        long timestamp = a_5.d();
        // Seconds since the answer, clamped at 0: timestamp 100 and now 160 give 60, while a
        // timestamp ahead of the clock gives 0.
        long elapsed = Math.max(i() - timestamp, 0L);

        v3_2.c_2 callback = new v3_2.c_2() {
            @Override
            public final void a(boolean success) {
                if (success) {
                    // Only success clears the pending flag, so after a failure the next a() call
                    // retries; the in-flight guard is released in both cases.
                    a_5.a.edit().putBoolean("tappx_sync_required", false).apply();
                }
                a4_2.this.e = false;
            }
        };
        d.a.a(elapsed, answer, new l3_2(callback), new d4_2(callback));

    }

    private void a(Context context, String html, String policyUrl) {

        Intent intent = y3_2.a(context, html, policyUrl);
        // Starting an activity from a non-Activity context needs NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            String fqcn = PrivacyConsentActivity.class.getName();
            t0_2.b(d_2.b("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA"), fqcn, "PrivacyConsentActivity");
        }

    }

    /**
     * Shows the consent screen on demand without looking at any stored answer: cached HTML is used
     * when consent is known to be required; when the requirement is unknown, or required but
     * uncached, the service is asked; a known FALSE does nothing.
     */
    public void a(final Context context) {

        Boolean required = a_5.c();
        boolean requiredTrue = Boolean.TRUE.equals(required);

        String html = a_5.a.getString("tappx_privacy_consent_html", null);
        if (requiredTrue && html != null) {

            a(context, html, null);

        } else if (!Boolean.FALSE.equals(required)) {

            a(new f_2() {
                @Override
                public final void a(String html, String policyUrl) {
                    a4_2.this.a(context, html, policyUrl);
                }

                @Override
                public final void a() {
                }

                @Override
                public final void b() {
                }
            });

        }

    }

    public String b() {
        String choice = a_5.a.getString("tappx_mark_choice", null);
        // A stored choice of five characters or fewer counts as absent; for example, "abc" returns
        // null.
        return choice != null && choice.length() > 5 ? choice : null;
    }

    /**
     * Outcomes of a consent check: a() is an error, a(html, policyUrl) means the screen should be
     * shown, and b() means no screen is needed.
     */
    public interface f_2 {
        void a();
        void a(String html, String policyUrl);
        void b();
    }

}
