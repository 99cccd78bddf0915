/*
 * Exercises the template preview screen against the template server from AppHost.templates(),
 * using the first item of its new.json feed. setUp gives the host a camera folder holding one
 * photo and fetches the item. open() copies the item's fields into the shared
 * Constant_App_Data.instance and only then launches Activity_Play_Video, so any edit to item must
 * come before open(). until() advances the main looper and real time together, because the player
 * and the downloads run on threads of their own. The tests cover playback, the music-info report
 * mail, sharing a downloaded preview, and downloading and unpacking a template zip, including one
 * from a server that drops mid-transfer.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.storage.StoragePaths;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import host.AppHost;
import network.JsonFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.libs.Constant_App_Data;
import zip.ZipHelper;

/** The template preview screen with the first feed item of the stand-in template server. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppHost host;
    private JSONObject item;

    @Before
    public void setUp() throws Exception {
        String feed = AppHost.templates().baseUrl() + "Templates/new.json";
        // The folder holds one empty jpg, so the gallery index that open() loads is not empty.
        File photos = tmp.newFolder("Camera");
        new File(photos, "a.jpg").createNewFile();
        host = new AppHost(photos);
        // The item is fetched fresh for each test; tests that change its Size or Filter_Zip do so
        // before open() reads it.
        item = new JsonFetcher().fetchJson(feed).getJSONArray("Applications").getJSONObject(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The item handed to the app state as a thumbnail tap hands it, then the preview screen. */
    private Activity_Play_Video open() throws Exception {
        // The preview screen takes everything from this singleton rather than from its intent,
        // which is why launch gets no extras.
        Constant_App_Data app = Constant_App_Data.instance;
        app.loadImages(); // the gallery index, as the splash loads it
        // The temp zip folder for the template is created here and stored in defaultText; after a
        // create, a test checks that the zip no longer sits in it.
        File zipDir = new File(StoragePaths.getTempZipDir(app), StoragePaths.fileName);
        zipDir.mkdirs();
        Constant_App_Data.defaultText = zipDir.getAbsolutePath();
        app.templateFolder = StoragePaths.fileName;
        app.videoUrl = item.getString("VideoLink");
        app.templateUrl = item.getString("Filter_Zip");
        app.templateSize = item.getString("Size");
        app.song = item.getString("Song");
        app.albumName = item.getString("Album");
        app.artistName = item.getString("Artist");
        app.creditName = item.getString("Creditby");
        app.uploadName = item.getString("Uploadby");
        app.summary = item.getString("Description");
        Activity_Play_Video play = host.launch(Activity_Play_Video.class, null);
        // Lets the work posted at launch settle on the main looper before the test taps anything.
        host.run(100);
        return play;
    }

    /**
     * Runs the main looper until done, keeping started intents; its clock moves on, as the
     * player's own thread waits for it.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s of looper clock and 10 s of wall time. idleFor
        // moves Robolectric's clock while sleep gives background threads real time, and the final
        // assert fails if done is still false.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void previewPlaysTheItemsVideoPausesAndIsReleased() throws Exception {
        Activity_Play_Video play = open();
        ExoPlayer player = play.exoPlayer;
        assertSame(player, play.exoPlayerLayout.getPlayer());
        // The media item is the feed item's VideoLink, parsed the same way.
        assertEquals(Uri.parse(item.getString("VideoLink")), player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getPlayWhenReady());
        // no decoder under Robolectric: the player reads the preview from the server and gets ready
        until(() -> player.getPlaybackState() == Player.STATE_READY);
        // A delta of 200 accepts any duration from 1800 to 2200 ms.
        assertEquals(2000, player.getDuration(), 200);
        // onStart adds PlayerListener after prepare(), so it sees the next buffering: show it
        player.stop();
        player.prepare();
        // The bar is visible while buffering and turns INVISIBLE, not GONE, once the player is
        // ready.
        assertEquals(View.VISIBLE, play.progressBar_exoPlayer.getVisibility());
        until(() -> play.progressBar_exoPlayer.getVisibility() == View.INVISIBLE);

        // Pausing the activity both clears playWhenReady and sends the player to idle, so pause
        // stops playback rather than only holding it.
        host.controllers.get(0).pause();
        assertFalse(player.getPlayWhenReady());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        host.controllers.get(0).resume();
        assertTrue(host.tap("img_back_btn_1"));
        assertTrue(play.isFinishing());
        host.run(100);
        // Finishing releases the player, so its playback thread must end within 2 s.
        Thread playback = player.getPlaybackLooper().getThread();
        playback.join(2000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void musicInfoShowsTheItemAndReportsByMail() throws Exception {
        Activity_Play_Video play = open();
        assertTrue(host.tap("img_music_data_info"));
        List<String> texts = new ArrayList<>();
        // Fills the list with the texts shown in the top window, which is the music info dialog.
        AppHost.texts(host.topWindow(), texts);
        assertTrue(texts.containsAll(Arrays.asList("Song 1", "Album 1", "Artist 1", "Credit 1", "Uploader 1",
                item.getString("Description"))));
        // Each check box sets play.category to its label. The sexual box, ticked last, is the one
        // the subject carries, so only the latest choice counts.
        host.tap("check_box_copy_right");
        assertEquals("Copyright", play.category);
        host.tap("check_box_other");
        assertEquals("Others", play.category);
        host.tap("check_box_sexual");
        assertTrue(host.tap("txt_send_report"));
        assertFalse(play.musicInfoDialog.isShowing());
        // Read from the activity's shadow rather than the application's, because the chooser was
        // started by the activity.
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is a bare mailto:, and the address comes from the email string resource in
        // EXTRA_EMAIL.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{play.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is "Song Name: " plus the song, then " : " and the category.
        assertEquals("Song Name: Song 1 : Sexual", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Reopening the dialog and pressing its back button closes it without sending a mail.
        assertTrue(host.tap("img_music_data_info"));
        assertTrue(host.tap("img_back_btn_music_data"));
        assertFalse(play.musicInfoDialog.isShowing());
    }

    @Test
    public void shareDownloadsThePreviewScansItAndSharesItsProviderUri() throws Exception {
        Activity_Play_Video play = open();
        // The download dialog shows at once and closes when the download ends, whether it
        // succeeded or failed.
        assertTrue(host.tap("img_share_video"));
        assertTrue(play.downloadDialog.isShowing());
        until(() -> !play.downloadDialog.isShowing());
        File video = play.downloadedFile;
        assertEquals(StoragePaths.getStatusMakerDir(play), video.getParentFile());
        // The file name is MagicVideo_ followed by a four-digit year, a capitalised three-letter
        // month and four two-digit fields, ending in .mp4.
        assertTrue(video.getName(), video.getName().matches("MagicVideo_\\d{4}_[A-Z][a-z]{2}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        Intent chooser = shadowOf(play).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The file is shared through the file provider's URI, not its path; reading that URI back
        // must give exactly the bytes the server serves for the preview.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(play.getString(R.string.file_provider_authority), uri.getAuthority());
        byte[] preview;
        try (InputStream in = new URL(item.getString("VideoLink")).openStream()) {
            preview = in.readAllBytes();
        }
        try (InputStream in = play.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(preview, in.readAllBytes());
        }
        // The media scan is looked up by canonical path in the _data column; until() waits because
        // the row may appear only after the share.
        String path = video.getCanonicalPath();
        until(() -> {
            try (Cursor row = play.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    "_data=?", new String[]{path}, null)) {
                return row.getCount() == 1;
            }
        });

        // a download that fails shares nothing, not the earlier file, and closes its dialog
        Constant_App_Data.instance.videoUrl = AppHost.templates().baseUrl() + "files/none.mp4";
        assertTrue(host.tap("img_share_video"));
        until(() -> !play.downloadDialog.isShowing());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void createDownloadsAndUnpacksTheTemplateOrOpensTheMakerAtOnce() throws Exception {
        Activity_Play_Video play = open();
        // The template folder does not exist yet, so the first create downloads the zip and shows
        // the dialog.
        assertTrue(host.tap("txt_preview_create_video_btn"));
        assertTrue(play.downloadDialog.isShowing());
        until(() -> !play.downloadDialog.isShowing());
        // The text reaches 100% only when the downloaded bytes equal the item's Size.
        assertEquals("Downloading file...100%", play.downloadText.getText().toString());
        // The zip unpacks to files/LovelyVideo/Templates/ into a folder named after the zip
        // without .zip. workingDir points there, and the zip is deleted after unpacking.
        File folder = new File(play.getFilesDir(), "LovelyVideo/Templates/template_1");
        assertEquals(folder.getPath(), Constant_App_Data.instance.workingDir);
        assertTrue(new File(folder, "system_log.json").isFile());
        assertTrue(new File(folder, "frame.png").isFile());
        assertFalse(new File(Constant_App_Data.defaultText, "template_1.zip").exists());
        // The maker opens by itself once unpacking ends.
        assertTrue(host.run(300) instanceof Activity_Video_Maker);

        // The folder now exists, so the second create skips the download, finishes the preview and
        // starts the maker directly.
        Activity_Play_Video again = open();
        assertTrue(host.tap("txt_preview_create_video_btn"));
        assertFalse(again.downloadDialog.isShowing());
        assertTrue(again.isFinishing());
        assertEquals(Activity_Video_Maker.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDroppedTemplateDownloadEndsLeavingNoFolderSoTheNextTapDownloadsAgain() throws Exception {
        // a server that sends part of the zip, then the connection drops
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The accept loop ends when server.close() makes accept throw.
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try {
                            // Reads one byte of the request, promises 100000 bytes and sends only
                            // 5000.
                            socket.getInputStream().read();
                            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                            socket.getOutputStream().write(new byte[5000]);
                            Thread.sleep(500);
                            // A linger of 0 makes close send a reset instead of a normal end, so
                            // the client sees the connection drop mid-body.
                            socket.setSoLinger(true, 0);
                            socket.close();
                        } catch (Exception e) {
                        }
                    }).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        // Set before open(), so the screen takes its zip URL from this local server.
        item.put("Filter_Zip", "http://127.0.0.1:" + server.getLocalPort() + "/template_1.zip");
        Activity_Play_Video play = open();
        // Two taps: the first failure must leave no folder behind, since a folder would make the
        // second tap skip the download and open the maker.
        for (int tap = 0; tap < 2; tap++) {
            assertTrue(host.tap("txt_preview_create_video_btn"));
            assertTrue(play.downloadDialog.isShowing());
            until(() -> !play.downloadDialog.isShowing());
            assertFalse(new File(play.getFilesDir(), "LovelyVideo/Templates/template_1").exists());
            assertFalse(play.isFinishing());
            assertNull(shadowOf(play).getNextStartedActivity());
        }
        server.close();
    }

    @Test
    public void downloadPercentIsOfTheItemsSize() throws Exception {
        // Doubling the advertised Size makes the full download count as half. A zip of N bytes
        // against a Size of 2N gives 50.
        item.put("Size", String.valueOf(2 * Long.parseLong(item.getString("Size"))));
        Activity_Play_Video play = open();
        assertTrue(host.tap("txt_preview_create_video_btn"));
        until(() -> !play.downloadDialog.isShowing());
        assertEquals("Downloading file...50%", play.downloadText.getText().toString());
    }

    @Test
    public void fileNameIsTheUrlsLastPathSegment() throws Exception {
        // The query and the fragment are dropped, leaving only the last path segment.
        assertEquals("pack.zip", Activity_Play_Video.getFileNameFromURL(new URL("https://h/t/pack.zip?v=2#x")));
        assertEquals("pack.zip", Activity_Play_Video.getFileNameFromURL(new URL("https://h/pack.zip")));
        // A path that ends in '/' or is empty gives an empty name.
        assertEquals("", Activity_Play_Video.getFileNameFromURL(new URL("https://h/t/")));
        assertEquals("", Activity_Play_Video.getFileNameFromURL(new URL("https://h")));
    }

    @Test
    public void unzipKeepsFolders() throws Exception {
        File zip = tmp.newFile("t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "sub/" ends in '/', so it is a directory entry. Each entry's bytes are its own name,
            // so reading sub/a.txt back yields "sub/a.txt".
            for (String name : new String[]{"sub/", "sub/a.txt", "b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        File dest = new File(tmp.getRoot(), "x/t");
        // The destination does not exist yet and is passed with a trailing separator; unzipping
        // creates it along with the sub folder.
        ZipHelper.unzip(zip.getPath(), dest.getPath() + File.separator);
        assertEquals("sub/a.txt", new String(java.nio.file.Files.readAllBytes(new File(dest, "sub/a.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dest, "b.txt").isFile());
        // a missing zip is logged, not thrown: the maker still opens
        ZipHelper.unzip(new File(tmp.getRoot(), "none.zip").getPath(), dest.getPath());
    }
}
