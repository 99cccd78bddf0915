/*
 * Tests the share screen and the creations list with real mp4 files written by the ffmpeg command
 * line tool, which must therefore be on the PATH. There is no @Before: each test builds its own
 * AppHost, either with no folder or through creationsFolder(), and tearDown closes it.
 * Activity_Share_Video receives the video path as EXTRA_TEXT, puts it in the media index, plays
 * that row's URI and shares a file provider URI. Activity_Creation lists the folder's existing
 * videos newest first and opens the share screen on a tap.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.AdsHelper;
import app.storage.StoragePaths;
import com.google.android.exoplayer2.Player;
import host.AppHost;
import model.VideoItem;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import video.libs.Constant_App_Data;

/** The share screen and my creations, with made videos from ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** A short tiny video, as the maker writes one. */
    private static File video(File dir, String name, long modified) throws Exception {
        // The folder is created if missing, since the target folders may not exist yet.
        dir.mkdirs();
        File file = new File(dir, name);
        // Writes 0.5 s of a red 64x64 frame in yuv420p; -y overwrites any earlier file, and a
        // nonzero exit fails the test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=red:s=64x64:d=0.5", "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        // The modification time is set after writing, because the creations list orders by it.
        file.setLastModified(modified);
        return file;
    }

    /** Lets the player's clock run until the player is ready. */
    private static void playUntilReady(Activity_Share_Video share) throws Exception {
        // Up to 200 rounds, moving the looper clock 50 ms and sleeping 20 ms each time. It does
        // not assert, so callers check the state afterwards.
        for (int i = 0; i < 200 && share.player.getPlaybackState() != Player.STATE_READY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private Intent next() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void shareScreenPlaysTheVideoAndSharesItToInstalledApps() throws Exception {
        host = new AppHost(null);
        // The file goes under Movies/LovelyVideo in external storage, so the provider URI checked
        // below ends in external/Movies/LovelyVideo/made.mp4.
        File made = video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "LovelyVideo"), "made.mp4", 1000);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package with this name makes that share target count as installed; the
        // other direct target's package is not registered, so its tap warns instead.
        shadowOf(host.app.getPackageManager()).installPackage(whatsapp);
        Activity_Share_Video share = host.launch(Activity_Share_Video.class, new Intent().putExtra(Intent.EXTRA_TEXT, made.getPath()));
        // With the rated flag unset, the share screen opens the rate dialog on launch.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing()); // never rated
        rate.dismiss();

        // the video was put in the media index, and the player plays that row
        try (Cursor row = host.app.getContentResolver().query(share.videoUri, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(made.getAbsolutePath(), row.getString(0));
        }
        assertEquals(share.videoUri, share.player.getCurrentMediaItem().localConfiguration.uri);
        playUntilReady(share);
        assertEquals(Player.STATE_READY, share.player.getPlaybackState());
        share.player.seekTo(0); // buffers again: the bar shows until the player is ready
        assertEquals(View.VISIBLE, share.progressBar.getVisibility());
        playUntilReady(share);
        assertEquals(View.INVISIBLE, share.progressBar.getVisibility());

        // The shared stream is the file provider URI, made of the package name plus ".provider"
        // and the external path, not the media URI the player uses.
        String stream = "content://" + host.app.getPackageName() + ".provider/external/Movies/LovelyVideo/made.mp4";
        assertTrue(host.tap("lin_whatsapp_view"));
        // The direct share arrives wrapped as EXTRA_INTENT of the started intent and has its
        // package set.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.parse(stream), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text ends with this package's store details link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + host.app.getPackageName()));

        assertTrue(host.tap("lin_facebook_view"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Facebook App not found", shadowOf(warning).getMessage().toString());
        assertNull(next());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button dismisses the warning once the looper has run.
        host.run(0);
        assertFalse(warning.isShowing());

        assertTrue(host.tap("lin_share_all_view"));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share-all leaves the package unset, so the chooser offers every app.
        assertNull(send.getPackage());
        assertEquals(Uri.parse(stream), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Home opens the categories and finishes the share screen.
        assertTrue(host.tap("txt_share_video_home_btn"));
        assertEquals(Activity_Category.class.getName(), next().getComponent().getClassName());
        assertTrue(share.isFinishing());
        // back, when the screen came from the maker, leads to the categories too
        share.findViewById(R.id.img_back_btn).performClick();
        assertEquals(Activity_Category.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shareScreenFindsTheIndexedVideoAgainAndAsksNoRateOnceRated() throws Exception {
        host = new AppHost(null);
        File made = video(tmp.getRoot(), "made.mp4", 1000);
        // Marks the app as rated before launch, so no dialog opens.
        host.app.getSharedPreferences("SP_RATE_LIBRARY", 0).edit().putBoolean("SP_KEY_RATE_APP", false).commit();
        Activity_Share_Video share = host.launch(Activity_Share_Video.class, new Intent().putExtra(Intent.EXTRA_TEXT, made.getPath()));
        assertNull(ShadowDialog.getLatestDialog());
        Uri first = share.videoUri;
        // A full pause, stop, start and resume cycle must keep the same URI and leave a single
        // row, so the screen reuses the file's existing row rather than inserting a second one.
        host.controllers.get(0).pause().stop().start().resume();
        assertEquals(first, share.videoUri);
        try (Cursor rows = host.app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    /** The made videos' folder, emptied, in the media index. */
    private File creationsFolder() {
        // The folder is emptied and recreated so it holds only this test's videos, then handed to
        // a new AppHost.
        File dir = StoragePaths.lovelyVideoDir;
        StoragePaths.deleteRecursively(dir);
        dir.mkdirs();
        host = new AppHost(dir);
        return dir;
    }

    @Test
    public void creationsListTheFolderNewestFirstAndOpenOnTheShareScreen() throws Exception {
        File dir = creationsFolder();
        // Modification times of 1,000,000 and 2,000,000 ms make newer.mp4 come first.
        File older = video(dir, "older.mp4", 1_000_000);
        File newer = video(dir, "newer.mp4", 2_000_000);
        // neither a video of another folder nor an indexed file that is gone is listed
        for (File other : new File[]{video(tmp.getRoot(), "other.mp4", 3_000_000), new File(dir, "gone.mp4")}) {
            ContentValues row = new ContentValues();
            row.put("_data", other.getAbsolutePath());
            host.app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        Activity_Creation creation = host.launch(Activity_Creation.class, null);
        host.run(100);
        // Only the two existing files of the folder are listed; both extra rows are filtered out.
        assertEquals(2, creation.video.size());
        assertEquals(newer.getAbsolutePath(), creation.video.get(0).path);
        assertEquals(older.getAbsolutePath(), creation.video.get(1).path);
        RecyclerView grid = creation.video_recycler_view;
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, creation.findViewById(R.id.lin_no_img_view).getVisibility());
        // even spacing: full outer edges, half gaps between the columns, top only on the first row
        int space = creation.getResources().getDimensionPixelSize(R.dimen.dimens_6_2);
        RecyclerView.LayoutManager layout = grid.getLayoutManager();
        View left = grid.getChildAt(0);
        View right = grid.getChildAt(1);
        assertEquals(space, layout.getLeftDecorationWidth(left));
        assertEquals(space / 2, layout.getRightDecorationWidth(left));
        assertEquals(space / 2, layout.getLeftDecorationWidth(right));
        assertEquals(space, layout.getRightDecorationWidth(right));
        assertEquals(space, layout.getTopDecorationHeight(right));

        // With an interstitial loaded, tapping a video shows the ad first, which sets adsShown.
        AdsHelper.loadInterstitial(creation); // as the splash did
        left.performClick();
        Activity_Share_Video share = (Activity_Share_Video) host.run(100);
        assertEquals(newer.getAbsolutePath(), share.videoPath);
        assertTrue(Constant_App_Data.instance.adsShown);
        // Dismisses the rate dialog that the share screen opened on launch.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(host.tap("img_back_btn"));
        // Back from the share screen returns to the creations list, which stayed underneath it.
        assertTrue(host.run(100) instanceof Activity_Creation);
    }

    @Test
    public void creationsShowTheEmptyViewWhenNoVideoWasMade() {
        creationsFolder();
        Activity_Creation creation = host.launch(Activity_Creation.class, null);
        // An empty folder shows the empty view and hides the grid.
        assertEquals(View.VISIBLE, creation.findViewById(R.id.lin_no_img_view).getVisibility());
        assertEquals(View.GONE, creation.video_recycler_view.getVisibility());
        // the list's first item inserted, then its last removed, one notification each
        creation.video.add(new VideoItem());
        creation.video_recycler_view.getAdapter().notifyItemInserted(0);
        // Inserting the first item hides the empty view, and removing the last one shows it again,
        // so the screen follows adapter notifications rather than reloading.
        assertEquals(View.GONE, creation.findViewById(R.id.lin_no_img_view).getVisibility());
        creation.video.remove(0);
        creation.video_recycler_view.getAdapter().notifyItemRemoved(0);
        assertEquals(View.VISIBLE, creation.findViewById(R.id.lin_no_img_view).getVisibility());
        assertTrue(host.tap("img_back_btn"));
        assertTrue(creation.isFinishing());
    }
}
