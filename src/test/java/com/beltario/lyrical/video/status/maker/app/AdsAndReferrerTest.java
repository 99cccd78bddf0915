/*
 * Robolectric tests that launch the splash screen in an AppHost and check the app's ad helpers and
 * install-referrer handling. Before each test the splash is launched and run for 200 ms so it is
 * resumed; after each test the host is closed. The tests check four things: banner insertion with
 * the device online and offline, the reload of an interstitial that failed to load, that no
 * app-open ad is held after a foreground start, and how the referrer is saved and relayed to the
 * splash by broadcast.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import app.category.AdsHelper;
import broadcast.LocalBroadcaster;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxInterstitial;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.libs.Constant_App_Data;
import video.libs.PackageStatusReceiver;

/** Ads against the stand-ins, which serve none, and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndReferrerTest {
    private AppHost host;
    private Activity_Splash_Screen splash;

    @Before
    public void setUp() {
        host = new AppHost(null);
        splash = host.launch(Activity_Splash_Screen.class, null);
        host.run(200);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void bannerIsAddedOnlineAndContainerCollapsesOffline() {
        // The container keeps its 50 px height when online; only its first child is checked to be
        // the Tappx banner.
        LinearLayout online = new LinearLayout(splash);
        online.setLayoutParams(new LinearLayout.LayoutParams(100, 50));
        AdsHelper.addSmartBanner(splash, online);
        host.run(50);
        assertTrue(online.getChildAt(0) instanceof TappxBanner);
        assertEquals(50, online.getLayoutParams().height);

        // Offline, addSmartBanner adds no view and sets the container's height to 0, so the empty
        // slot takes no space on screen.
        host.setOnline(false);
        LinearLayout offline = new LinearLayout(splash);
        offline.setLayoutParams(new LinearLayout.LayoutParams(100, 50));
        AdsHelper.addSmartBanner(splash, offline);
        assertEquals(0, offline.getChildCount());
        assertEquals(0, offline.getLayoutParams().height);
    }

    @Test
    public void interstitialThatFailsToLoadIsReloadedOnShow() {
        // The flag is set to true first so the test can see the failed load clear it.
        Constant_App_Data.referrerHandled = true;
        AdsHelper.loadInterstitial(splash);
        host.run(50);
        assertFalse(Constant_App_Data.referrerHandled); // the failed load cleared it
        TappxInterstitial first = AdsHelper.interstitialAd;
        // Showing an interstitial whose load failed swaps in a new TappxInterstitial object
        // without setting the flag again.
        AdsHelper.showInterstitial(splash);
        assertNotSame(first, AdsHelper.interstitialAd);
        assertFalse(Constant_App_Data.referrerHandled);
    }

    @Test
    public void appOpenAdIsRequestedOnForegroundAndNoneIsHeld() {
        // The manager is built on the application instance, and onStart plays the app coming to
        // the foreground.
        AppOpenManager manager = new AppOpenManager(Constant_App_Data.instance);
        manager.onStart();
        host.run(50);
        assertNull(manager.appOpenAd);
        assertFalse(manager.isAdAvailable());
        assertFalse(AppOpenManager.isShowingAd);
        assertFalse(Constant_App_Data.isAppOpenAndFetchDataWithRefer);
    }

    /**
     * Builds the Play Store INSTALL_REFERRER broadcast that carries the referrer string in the
     * "referrer" extra.
     */
    private static Intent referrer(String value) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        intent.putExtra("referrer", value);
        return intent;
    }

    @Test
    public void referrerIsRecordedOnceAndRelayedToTheSplash() {
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(splash);
        // The first referrer is saved under REFERRER_DATA together with a REFERRER_DATE key, and
        // an ACTION_UPDATE_DATA broadcast is queued for the splash's updateReceiver.
        new PackageStatusReceiver().onReceive(splash, referrer("utm_source=first"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals("utm_source=first", prefs.getString("REFERRER_DATA", null));
        assertTrue(prefs.contains("REFERRER_DATE"));
        // the resumed splash's receiver is the one the broadcast was queued for
        LocalBroadcaster.PendingBroadcast pending = broadcaster.pendingBroadcasts.get(0);
        assertEquals("ACTION_UPDATE_DATA", pending.intent.getAction());
        assertSame(splash.updateReceiver, pending.receivers.get(0).receiver);
        // Running the host delivers the queued broadcast and empties the queue.
        host.run(50);
        assertTrue(broadcaster.pendingBroadcasts.isEmpty());

        // A later referrer never overwrites the one saved first.
        new PackageStatusReceiver().onReceive(splash, referrer("utm_source=second"));
        assertEquals("utm_source=first", prefs.getString("REFERRER_DATA", null));
        host.run(50);

        // once the splash has paused, nothing is registered and nothing is queued
        host.controllers.get(0).pause();
        // Pausing the splash unregisters its receiver, so a referrer that arrives afterwards
        // queues no broadcast.
        assertTrue(broadcaster.actions.isEmpty());
        new PackageStatusReceiver().onReceive(splash, referrer("x"));
        assertTrue(broadcaster.pendingBroadcasts.isEmpty());
    }
}
