/*
 * Robolectric tests for the splash screen, each run on an AppHost built over a temporary folder of
 * three one-byte files, which is closed after every test. The folder is filled before the host is
 * constructed, so the host's media index already holds the files when the splash first loads them.
 * Each test launches the splash through splash() and then drives it with taps, permission results
 * or back presses. The tests check the gallery index, the start button's path to the category
 * screen, the offline toast, the permission dialog's two buttons and the exit confirmation.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.PermissionChecker;
import video.libs.Constant_App_Data;

/** The application start and the splash screen's start button. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The folder's name is the bucket label that the first test reads back as the first
        // image's imageName.
        File photos = tmp.newFolder("Camera");
        // The files hold one byte each and are not decodable images, so only their names and
        // extensions matter; the gif is the one the index is expected to drop, leaving two
        // entries.
        for (String name : new String[]{"a.jpg", "b.png", "c.gif"}) {
            try (FileOutputStream out = new FileOutputStream(new File(photos, name))) {
                out.write(1);
            }
        }
        // A fresh host per test; tearDown closes it, so no launched activity or index carries over
        // to the next test.
        host = new AppHost(photos);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Launches with no intent and lets the host run 200 before returning, so work done at creation
     * (permission request, index load, ad fallback) has finished when the test starts asserting.
     */
    private Activity_Splash_Screen splash() {
        Activity_Splash_Screen splash = host.launch(Activity_Splash_Screen.class, null);
        host.run(200);
        return splash;
    }

    @Test
    public void startShowsStartButtonWhenNoAdLoadsAndOpensCategory() {
        Activity_Splash_Screen splash = splash();
        Constant_App_Data app = Constant_App_Data.instance;
        assertNotNull(app);
        // The key's presence in the default preferences shows the first launch was recorded during
        // creation.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("FIRST_LAUNCH"));
        // the gallery index came from the media index, gifs left out, one bucket
        assertEquals(1, app.bucketIds.size());
        assertEquals(2, app.getImagesForBucket(app.bucketIds.get(0)).size());
        assertEquals("Camera", app.getImagesForBucket(app.bucketIds.get(0)).get(0).imageName);

        // A visible start button with the loading animation gone is the state reached when no ad
        // loads.
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        assertEquals(View.GONE, splash.loadingAnimation.getVisibility());
        splash.startButton.performClick();
        // getNextStartedActivity consumes the recorded intent, so it can be read only once per
        // start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Category.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTapShowsToastAndStays() {
        Activity_Splash_Screen splash = splash();
        // Going offline only after the launch means creation saw a connection and only the tap
        // meets the offline check.
        host.setOnline(false);
        splash.startButton.performClick();
        assertEquals("Please check your data(internet) connection !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedAgainAndDenialShowsDialog() {
        // Denied before launch, so creation already asks for the permissions and leaves a recorded
        // request to compare against.
        shadowOf(host.app).denyPermissions(PermissionChecker.permissions());
        Activity_Splash_Screen splash = splash();
        Object atCreation = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(atCreation);
        splash.startButton.performClick();
        // A different request object shows that the tap asked again instead of opening the next
        // screen.
        assertNotSame(atCreation, shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Both results are -1, PackageManager.PERMISSION_DENIED, one for each of the two requested
        // permissions.
        splash.onRequestPermissionsResult(PermissionChecker.REQUEST_CODE, PermissionChecker.permissions(), new int[]{-1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_do_this opens the app-details settings page for this package and dismisses the
        // dialog.
        dialog.findViewById(R.id.btn_do_this).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());

        // A second denial builds a new dialog; btn_later only dismisses it and starts nothing.
        splash.onRequestPermissionsResult(PermissionChecker.REQUEST_CODE, PermissionChecker.permissions(), new int[]{-1, -1});
        Dialog later = ShadowDialog.getLatestDialog();
        later.findViewById(R.id.btn_later).performClick();
        assertFalse(later.isShowing());
    }

    @Test
    public void backAsksBeforeExit() {
        Activity_Splash_Screen splash = splash();
        splash.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "No"
        // run(0) lets the work posted by the button click run before finishing is checked.
        host.run(0);
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
        host.run(0);
        assertTrue(splash.isFinishing());
    }
}
