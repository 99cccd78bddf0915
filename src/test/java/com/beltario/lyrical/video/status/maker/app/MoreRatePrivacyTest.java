/*
 * Drives the more screen under Robolectric through an AppHost that launches activities and taps
 * views by their id names, covering the rate dialog, the menu rows and the privacy page. setUp
 * launches a fresh Activity_More for each test, and tearDown closes the host. next() reads started
 * activities one at a time from the application's shadow queue, so each check consumes the intent
 * that the tap just before it started. Rating outcomes are read back from the "SP_RATE_LIBRARY"
 * preferences, which the dialog writes.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import host.AppHost;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rate dialog, the more menu and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class MoreRatePrivacyTest {
    private AppHost host;
    private Activity_More more;

    @Before
    public void setUp() {
        host = new AppHost(null);
        more = host.launch(Activity_More.class, null);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Pops the oldest started activity not yet read, or returns null when a tap started none; the
     * thanks path relies on that null.
     */
    private Intent next() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    /**
     * Asserts that the tap found a view with that id name, then returns the latest dialog
     * Robolectric recorded, which is the one the row just opened.
     */
    private Dialog rateDialog(String row) {
        assertTrue(host.tap(row));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateOpensTheStoreFromFourStarsElseThanksAndLaterOnlyPostpones() {
        // Mode 0 is MODE_PRIVATE; these are the same preferences the rate dialog writes its
        // outcome to.
        SharedPreferences prefs = more.getSharedPreferences("SP_RATE_LIBRARY", 0);
        Dialog dialog = rateDialog("txt_rate_app");
        View rate = dialog.findViewById(R.id.btn_rate_app_rate);
        // Rate stays disabled until a star is picked, so the dialog cannot submit a zero rating.
        assertFalse(rate.isEnabled());
        assertTrue(host.tap("img_rate_app_star_3"));
        // After tapping star 3, indexes 0 to 2 must show the active drawable and indexes 3 and 4
        // the inactive one, so stars fill from the first up to the tapped one.
        int[] stars = {R.id.img_rate_app_star_1, R.id.img_rate_app_star_2, R.id.img_rate_app_star_3, R.id.img_rate_app_star_4, R.id.img_rate_app_star_5};
        for (int i = 0; i < 5; i++) {
            ImageButton star = dialog.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.ic_rate_app_star_active : R.drawable.ic_rate_app_star_deactive,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        // Below four stars the feedback area shows, and rate ends with a thanks toast instead of
        // opening the store.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin_rate_app_feedback).getVisibility());
        assertTrue(rate.isEnabled());
        assertTrue(host.tap("btn_rate_app_rate"));
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertFalse(dialog.isShowing());
        // A low rating still marks the app as rated (false) and stores -1 as the last ask time.
        assertFalse(prefs.getBoolean("SP_KEY_RATE_APP", true));
        assertEquals(-1, prefs.getLong("SP_KEY_LAST_ASK_TIME", 0));

        // Clears the stored outcome so the later button is checked from a never-rated state.
        prefs.edit().clear().commit();
        dialog = rateDialog("img_rate_app");
        assertTrue(host.tap("btn_rate_app_later"));
        assertFalse(dialog.isShowing());
        // Later sets only the ask time to -1 and leaves the rated flag absent, so the dialog can
        // still be offered again.
        assertFalse(prefs.contains("SP_KEY_RATE_APP"));
        assertEquals(-1, prefs.getLong("SP_KEY_LAST_ASK_TIME", 0));

        dialog = rateDialog("txt_rate_app");
        assertTrue(host.tap("img_rate_app_star_4"));
        // Four stars hide the feedback area, and rate then opens the store details page for this
        // package.
        assertEquals(View.GONE, dialog.findViewById(R.id.lin_rate_app_feedback).getVisibility());
        assertTrue(host.tap("btn_rate_app_rate"));
        assertEquals("market://details?id=" + more.getPackageName(), next().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreMenuRowsRateMoreAppsShareAndPrivacy() {
        SharedPreferences prefs = more.getSharedPreferences("SP_RATE_LIBRARY", 0);
        // each row's icon and text are wired separately
        for (String part : new String[]{"txt_", "img_"}) {
            Dialog dialog = rateDialog(part + "rate_app");
            assertTrue(dialog.isShowing());
            assertTrue(host.tap("img_rate_app_close"));
            assertFalse(dialog.isShowing());
            // Closing with the close button writes nothing at all to the rate preferences.
            assertTrue(prefs.getAll().isEmpty());

            assertTrue(host.tap(part + "more_app"));
            assertEquals("market://search?q=pub:Example+Publisher", next().getDataString());

            assertTrue(host.tap(part + "share_app"));
            // Share starts a chooser, and the plain-text send intent sits inside it as
            // EXTRA_INTENT.
            Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + more.getPackageName()));

            assertTrue(host.tap(part + "privacy_policy"));
            assertEquals(Activity_Privacy_Policy.class.getName(), next().getComponent().getClassName());
        }
        // no store app to take the market link
        shadowOf(host.app).checkActivities(true);
        // With activity checks on, starting an intent that no activity resolves fails, and the
        // screen shows a toast instead.
        assertTrue(host.tap("txt_more_app"));
        assertEquals("You don't have Google Play installed OR Internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(host.tap("img_back_btn"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void privacyPageLoadsTheBundledPageAndHidesTheBarWhenLoaded() throws Exception {
        assertTrue(host.tap("txt_privacy_policy"));
        // run(100) advances the host and returns the activity now on top; the cast fails if the
        // tap opened anything else.
        Activity_Privacy_Policy privacy = (Activity_Privacy_Policy) host.run(100);
        WebView page = privacy.webView;
        String url = "file:///android_asset/privacy_video_maker_with_music_and_photo_editor.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Opens the asset by the URL's last path segment to confirm that the page loaded is
        // bundled with the app.
        try (InputStream in = privacy.getAssets().open(url.substring(url.lastIndexOf('/') + 1))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h2>Privacy Policy</h2>"));
        }
        // The bar shows while loading, and only the client's onPageFinished hides it; the call is
        // made by hand because Robolectric loads no page.
        assertEquals(View.VISIBLE, privacy.progressBar.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, privacy.progressBar.getVisibility());
        assertTrue(host.tap("img_back_btn"));
        // Back from the privacy page returns to the more screen, which stayed underneath it.
        assertTrue(host.run(100) instanceof Activity_More);
    }
}
