/*
 * End-to-end tests of the video maker, its crop screen, its text editor and the video it renders.
 * setUp resets the maker's static slot lists, which otherwise outlive a test. It writes three PNGs
 * with staggered modification times, builds the AppHost over them and loads the gallery index as
 * the splash would. maker() places the working directory and photo count on the Constant_App_Data
 * singleton before launching, because the activity reads both on creation. pick() and done() move
 * between maker and crop screen by tapping view ids through the host. The render tests run the
 * ffprobe and ffmpeg executables to inspect the saved video.
 */
package com.beltario.lyrical.video.status.maker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.category.AdsHelper;
import app.storage.StoragePaths;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import video.libs.Constant_App_Data;
import video.libs.crop.Activity_Crop_Photo;
import video.libs.view.VerticalSlidingPanel;
import zip.ZipHelper;

/** The video maker with a template of the stand-in server and photos of the media index. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerTest {
    /**
     * Width in pixels of the yellow strip on the 960-wide landscape photo, a quarter of its width;
     * the blur test divides it by 4 again for the quarter-size blurred copy.
     */
    private static final int YELLOW_EDGE = 240;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // a fresh process: the maker's slot lists start empty
        Activity_Video_Maker.imagePaths.clear();
        Activity_Video_Maker.selectedPaths.clear();
        Activity_Video_Maker.thumbnailSlots.clear();
        Activity_Video_Maker.selectedIndex = 0;
        // gallery order (newest first): red, green, then a landscape photo, blue with a yellow left quarter
        File photos = tmp.newFolder("Holiday");
        for (int i = 0; i < 3; i++) {
            // Photos 0 and 1 are 540x960 portrait; photo 2 is 960x540 landscape.
            Bitmap bitmap = Bitmap.createBitmap(i < 2 ? 540 : 960, i < 2 ? 960 : 540, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(i == 0 ? Color.RED : i == 1 ? Color.GREEN : Color.BLUE);
            if (i == 2) {
                // The clip limits the second drawColor to the left 240 columns, painting only the
                // strip yellow.
                canvas.clipRect(0, 0, YELLOW_EDGE, 540);
                canvas.drawColor(Color.YELLOW);
            }
            File file = new File(photos, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each file is one minute older than the one before, e.g. p1 at 1700000000000 - 60000,
            // so newest-first order puts p0 first.
            file.setLastModified(1700000000000L - i * 60000L);
        }
        host = new AppHost(photos);
        // as the splash does once the storage permissions are granted
        Constant_App_Data.instance.loadImages();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The maker as the preview's create button opens it: the template unpacked, its photo count handed on. */
    private Activity_Video_Maker maker(int template, int photoCount) throws Exception {
        AppHost.templates();
        File dir = tmp.newFolder("template_" + template);
        // The destination needs the trailing slash, as the unzip joins entry names directly onto
        // it.
        ZipHelper.unzip(new File("target/template-server/template_" + template + ".zip").getAbsolutePath(), dir + "/");
        return maker(dir, photoCount);
    }

    private Activity_Video_Maker maker(File workingDir, int photoCount) {
        Constant_App_Data.instance.workingDir = workingDir.getAbsolutePath();
        Constant_App_Data.instance.imageCount = photoCount;
        Activity_Video_Maker maker = host.launch(Activity_Video_Maker.class, null);
        // run(1000) lets the template load and the slot, folder and gallery lists lay out before
        // tests count their children.
        host.run(1000);
        return maker;
    }

    private void runUntil(BooleanSupplier done) {
        // At most 600 rounds of 100 each; the loop ends early once the condition holds and never
        // fails by itself, so a timeout shows up in the caller's next cast or assertion.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            host.run(100);
        }
    }

    /** Taps the gallery's n-th photo (the folder's tile comes first), which opens the crop screen. */
    private Activity_Crop_Photo pick(int n) {
        assertTrue(host.tap("view_click_gallery_view#" + (n + 1)));
        // Waits for the crop screen to come to the front, then runs 300 more so it is ready for
        // taps.
        runUntil(() -> host.current() instanceof Activity_Crop_Photo);
        host.run(300);
        return (Activity_Crop_Photo) host.current();
    }

    private void done() {
        assertTrue(host.tap("img_crop_done"));
        runUntil(() -> host.current() instanceof Activity_Video_Maker);
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; under 60 passes, e.g.
     * 0xFF0000 against 0xF01010 gives 15+16+16 = 47.
     */
    private static void assertColor(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), diff < 60);
    }

    private static String run(String... command) throws Exception {
        // Merging stderr into stdout lets one read drain all output before waitFor, and a non-zero
        // exit fails with that output as the message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    @Test
    public void setUpShowsRequiredSlotsGalleryPanelAndEditTextOnlyWithTexts() throws Exception {
        Activity_Video_Maker maker = maker(2, 2);
        // Template 2 lasts 4 and needs two photos, one slot child each.
        assertEquals(4, maker.videoDuration);
        assertEquals("This requires 2 images", maker.requiresText.getText().toString());
        assertEquals(2, maker.slotRecycler.getChildCount());
        assertTrue(maker.findViewById(R.id.frame_edit_text_view).isShown());
        // The template's first text value is written to replace_key_1 as the maker opens.
        assertEquals("Happy.Day", maker.preferences.getString("replace_key_1", null));
        View folder = maker.folderRecycler.getChildAt(0);
        assertEquals(1, maker.folderRecycler.getChildCount());
        assertEquals("Holiday", ((TextView) folder.findViewById(R.id.txt_gallery_name)).getText().toString());
        assertTrue(((CheckBox) folder.findViewById(R.id.check_box_gallery_photo)).isChecked());
        // One tile per photo in the Holiday folder.
        assertEquals(3, maker.galleryRecycler.getChildCount());
        assertTrue(maker.expandIcon.isShown());

        // a tap on the panel's bar expands it over the gallery; back collapses it
        View bar = maker.findViewById(R.id.rel_bottom_gallery_full_1);
        // The bar's centre is found in window coordinates, then shifted by the panel's own window
        // position into panel-local coordinates for the touch events.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() / 2f;
        maker.slidingPanel.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        maker.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0));
        // DOWN and UP at the same spot 50 apart act as a tap on the bar.
        maker.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0));
        host.run(500);
        assertEquals(VerticalSlidingPanel.PanelState.EXPANDED, maker.slidingPanel.panelState);
        assertFalse(maker.galleryView.isShown());
        maker.onBackPressed();
        host.run(500);
        assertEquals(VerticalSlidingPanel.PanelState.COLLAPSED, maker.slidingPanel.panelState);
        assertTrue(maker.galleryView.isShown());

        // Closing this maker before opening template 3, whose config has no texts, so its
        // edit-text frame stays hidden.
        assertTrue(host.tap("img_back_btn_1"));
        host.run(300);
        maker = maker(3, 3);
        assertEquals("This requires 3 images", maker.requiresText.getText().toString());
        assertFalse(maker.findViewById(R.id.frame_edit_text_view).isShown());
    }

    @Test
    public void cropModeFillsTheTappedSlotThenSelectsTheFirstEmptySlot() throws Exception {
        Activity_Video_Maker maker = maker(3, 3);
        // The second slot's tap sets the zero-based selection to 1, so the crop result goes there.
        assertTrue(host.tap("frame_select_img#2"));
        assertEquals(1, Activity_Video_Maker.selectedIndex);
        // Photo 3 in gallery order is the landscape one.
        Activity_Crop_Photo crop = pick(3);
        assertTrue(crop.cropView.isShown());
        done();
        String saved = Activity_Video_Maker.imagePaths.get(1);
        // The file name carries the slot index, here image1.png for slot 1.
        assertTrue(saved, saved.endsWith("/LovelyVideo/.Crop/image1.png"));
        // Unfilled slots hold empty strings, so the list keeps one entry per slot.
        assertEquals(Arrays.asList("", saved, ""), Activity_Video_Maker.selectedPaths);
        Bitmap image = BitmapFactory.decodeFile(saved);
        // the template's image size; the middle of the landscape photo, its yellow edge cut away
        assertEquals(360, image.getWidth());
        assertEquals(640, image.getHeight());
        assertColor(Color.BLUE, image.getPixel(5, 320));
        assertTrue(maker.slotRecycler.getChildAt(1).findViewById(R.id.img_select_photo_final).isShown());
        // After a slot is filled, selection moves to the first empty slot, here slot 0, and that
        // slot's frame shows the highlight.
        assertEquals(0, Activity_Video_Maker.selectedIndex);
        assertTrue(maker.slotRecycler.getChildAt(0).findViewById(R.id.frame_image_selected).isShown());

        // Photo 1 is red and fills slot 0, so the next empty slot is 2.
        pick(1);
        done();
        assertColor(Color.RED, BitmapFactory.decodeFile(Activity_Video_Maker.imagePaths.get(0)).getPixel(180, 320));
        assertEquals(2, Activity_Video_Maker.selectedIndex);
    }

    @Test
    public void fullPhotoModeSavesTheWholePhotoOverItsBlurredCopy() throws Exception {
        maker(2, 2);
        Activity_Crop_Photo crop = pick(3);
        // Full-photo mode shows the blur seek bar and a blurred copy behind the photo.
        assertTrue(host.tap("txt_crop_full_photo"));
        SeekBar seekBar = crop.blurSeekBar;
        assertTrue(seekBar.isShown());
        // the blurred copy is a quarter of the photo: 10 px right of its yellow edge, radius 5 leaves it blue
        int probeX = YELLOW_EDGE / 4 + 10;
        assertColor(Color.BLUE, ((BitmapDrawable) crop.blurTargetView.getDrawable()).getBitmap().getPixel(probeX, 60));
        seekBar.setProgress(25);
        // setProgress from code does not call onStopTrackingTouch, so the listener is called
        // directly to apply the new radius.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        int blurred = ((BitmapDrawable) crop.blurTargetView.getDrawable()).getBitmap().getPixel(probeX, 60);
        // Red above 40 at the probe means the stronger blur spread yellow 10 px into the blue.
        assertTrue(Integer.toHexString(blurred), Color.red(blurred) > 40);
        done();
        Bitmap image = BitmapFactory.decodeFile(Activity_Video_Maker.imagePaths.get(0));
        assertEquals(360, image.getWidth());
        assertEquals(640, image.getHeight());
        // the whole photo across the middle, edge to edge; above it the blurred copy
        assertColor(Color.YELLOW, image.getPixel(5, 320));
        assertColor(Color.BLUE, image.getPixel(354, 320));
        // y=20 lies above the scaled photo, where only the blurred copy shows.
        assertColor(Color.BLUE, image.getPixel(300, 20));
        // With two slots and slot 0 filled, selection moves to slot 1.
        assertEquals(1, Activity_Video_Maker.selectedIndex);
    }

    @Test
    public void aTemplateFolderWithoutItsConfigStillOpensTheMaker() throws Exception {
        // An empty folder has no config file; the requirement text comes from the handed count
        // alone and the edit-text frame stays hidden.
        Activity_Video_Maker maker = maker(tmp.newFolder("template"), 2);
        assertEquals("This requires 2 images", maker.requiresText.getText().toString());
        assertFalse(maker.findViewById(R.id.frame_edit_text_view).isShown());
    }

    @Test
    public void aPickedTrackIsListedUntilItCoversTheVideo() throws Exception {
        Activity_Video_Maker maker = maker(2, 2);
        // the track the maker holds (its demo music) lasts 1.5 s; the video 4 s
        String track = Constant_App_Data.instance.callback.path;
        // The shadow retriever reports 1500 ms for that path.
        ShadowMediaMetadataRetriever.addMetadata(track, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        // Request 101 with RESULT_OK stands for the music picker returning.
        maker.onActivityResult(101, Activity.RESULT_OK, new Intent());
        assertTrue(Constant_App_Data.instance.loading);
        String line = "file '" + track + "'";
        // Lines are appended until they cover the video: 1.5, 3.0, 4.5 s, so three copies for 4 s,
        // each in ffmpeg's concat-list form.
        assertEquals(Arrays.asList(line, line, line), Files.readAllLines(new File(StoragePaths.getTempDir(maker), "audio.txt").toPath()));
    }

    @Test
    public void editTextRefusesAnEmptyFieldThenSavesTheTextsWithDots() throws Exception {
        Activity_Video_Maker maker = maker(2, 2);
        assertTrue(host.tap("frame_edit_text_view"));
        host.run(300);
        Activity_Edit_Text edit = (Activity_Edit_Text) host.current();
        assertEquals("Your Name", edit.hintLayout0.getHint().toString());
        assertEquals("Wish", edit.hintLayout1.getHint().toString());
        // The stored value is shown as it is, dots included.
        assertEquals("With.Love", edit.editText1.getText().toString());
        assertTrue(edit.textLayout1.isShown());
        assertFalse(edit.textLayout2.isShown());
        // One empty field is enough for done to refuse with a toast and keep the screen open.
        edit.editText1.setText("");
        assertTrue(host.tap("txt_done"));
        assertEquals("Please enter all fields!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        edit.editText0.setText("Happy Birthday");
        edit.editText1.setText("Best wishes to you");
        assertTrue(host.tap("txt_done"));
        assertTrue(edit.isFinishing());
        // Spaces become dots before saving.
        assertEquals("Happy.Birthday", maker.preferences.getString("replace_key_1", null));
        assertEquals("Best.wishes.to.you", maker.preferences.getString("replace_key_2", null));
    }

    @Test
    public void editTextChecksAndSavesExactlyAsManyFieldsAsTheTemplateHasTexts() throws Exception {
        SharedPreferences prefs = host.app.getSharedPreferences("MyPrefs", 0);
        // One launch per text count from 1 to 4, each text's value being "text <count>", so saved
        // keys can be told apart by count.
        for (int count = 1; count <= 4; count++) {
            JSONArray texts = new JSONArray();
            for (int i = 0; i < count; i++) {
                texts.put(new JSONObject().put("label", "Text " + i).put("value", "text " + count));
            }
            Activity_Edit_Text edit = host.launch(Activity_Edit_Text.class,
                    new Intent(host.app, Activity_Edit_Text.class).putExtra("TextJSON", texts.toString()));
            // The last field in use for this count is the one blanked.
            EditText last = new EditText[]{edit.editText0, edit.editText1, edit.editText2, edit.editText3}[count - 1];
            last.setText("");
            edit.findViewById(R.id.txt_done).performClick();
            assertFalse(edit.isFinishing());
            // replace_key_1 still holds the previous count's "text.<count-1>", so a refused save
            // leaves it different from this count's value.
            assertNotEquals("text." + count, prefs.getString("replace_key_1", ""));
            last.setText("text " + count);
            edit.findViewById(R.id.txt_done).performClick();
            assertTrue(edit.isFinishing());
            for (int key = 1; key <= 4; key++) {
                // Keys up to the count hold this count's value; higher keys keep the earlier
                // count's value or stay empty, e.g. at count 2 keys 3 and 4 read "".
                assertEquals(key <= count, prefs.getString("replace_key_" + key, "").equals("text." + count));
            }
        }
    }

    @Test
    public void createNeedsEverySlotThenMakesTheTemplatesVideoFromThePhotos() throws Exception {
        Activity_Video_Maker maker = maker(2, 2);
        assertTrue(host.tap("txt_preview_create_video_btn"));
        // Any empty slot blocks the render before the progress dialog opens.
        assertEquals("Please select all image first!", ShadowToast.getTextOfLatestToast());
        assertFalse(maker.ffmpegDialog.isShowing());
        // Red fills slot 0 and the landscape photo slot 1.
        pick(1);
        done();
        pick(3);
        done();
        AdsHelper.loadInterstitial(maker); // as the splash does
        assertTrue(host.tap("txt_preview_create_video_btn"));
        assertTrue(maker.ffmpegDialog.isShowing());
        runUntil(() -> !maker.ffmpegDialog.isShowing());
        // Once the dialog closes, the percentage reads as digits followed by " %".
        assertTrue(maker.percentageText.getText().toString().matches("\\d+ %"));
        // The saved dialog in the top window shows the output path.
        TextView message = host.topWindow().findViewById(R.id.txt_permission_des);
        assertEquals("Video Saved Path : " + maker.outputPath, message.getText().toString());
        File video = new File(maker.outputPath);
        assertEquals(StoragePaths.lovelyVideoDir, video.getParentFile());
        // a real video of the template's duration (4 s), showing the photos in turn
        assertEquals("video,360,640\n4.000000", run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height:format=duration", "-of", "csv=p=0", video.getPath()));
        int[] colors = {Color.RED, Color.BLUE};
        for (int second = 0; second < 2; second++) {
            File frame = tmp.newFile("frame" + second + ".png");
            // At 1 s and 3 s the two 2 s halves should show red, then the middle of the landscape
            // photo, blue.
            run("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(1 + 2 * second), "-i", video.getPath(), "-frames:v", "1", frame.getPath());
            assertColor(colors[second], BitmapFactory.decodeFile(frame.getPath()).getPixel(180, 320));
        }

        assertTrue(host.tap("btn_do_this"));
        // peek leaves the intent recorded; the share screen is started with the output path as
        // EXTRA_TEXT.
        Intent share = shadowOf(host.app).peekNextStartedActivity();
        assertEquals(Activity_Share_Video.class.getName(), share.getComponent().getClassName());
        assertEquals(maker.outputPath, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commandIsAssembledFromTheConfigWithOrWithoutAudioAndAFailedRunClosesTheDialog() throws Exception {
        File dir = tmp.newFolder("template");
        // The placeholders in braces and the replace keys are expanded into the command as the
        // expected strings below spell out; e.g. {system} becomes -filter_complex and {dashcode}
        // becomes -map. In "c", -an is used without audio and "{dashcode} 2:a" with it.
        JSONObject config = new JSONObject()
                .put("images", new JSONArray().put(new JSONObject().put("w", "360").put("h", "640")
                        .put("prefix", new JSONArray().put("-loop").put("1").put("-i"))
                        .put("postfix", new JSONArray().put("-r").put("25"))))
                .put("initial_inputs", new JSONArray().put(new JSONObject().put("name", "frame.png")
                        .put("prefix", new JSONArray().put("-i")).put("postfix", new JSONArray())))
                .put("a", new JSONArray().put("{system}"))
                .put("b", new JSONArray().put("{pythoncomplex}|{pythonmerge}|{pythono}|{pythonz}|{pythonf}|{system}|"
                        + "{systembeta}|{sarlog}|{alphaversion}|{scancode}|{syscon}|{logdash}|{dashcode}|"
                        + "{folder_path}font.ttf|replace_key_1|replace_key_2"))
                .put("c", new JSONArray().put("{dashcode}").put("[v]").put("-y").put("-an").put("{dashcode} 2:a")
                        .put("-c:v").put("libx264"))
                .put("d", new JSONArray().put("-t").put("3"))
                .put("texts", new JSONArray().put(new JSONObject().put("label", "Name").put("value", "Happy.Day")));
        // The maker reads its configuration from system_log.json in the working directory.
        Files.write(new File(dir, "system_log.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        Activity_Video_Maker maker = maker(dir, 1);
        pick(1);
        done();
        // b's items in order, keeping the | separators; {folder_path} is the working directory
        // with a slash, and replace_key_2, never set here, takes the maker's default.
        String graph = "filter_complex|alphamerge|overlay|zoom|fade|-filter_complex|alphamerge|setsar|zoompan|fade|"
                + "concat|overlay|-map|" + dir.getAbsolutePath() + "/font.ttf|Happy.Day|Anushka";
        // Each photo gets its prefix, path and postfix; then each initial input is resolved inside
        // the working directory.
        String inputs = "-loop 1 -i " + Activity_Video_Maker.imagePaths.get(0) + " -r 25 -i " + dir.getAbsolutePath() + "/frame.png";
        List<String> expected = new ArrayList<>();
        for (boolean audio : new boolean[]{false, true}) {
            // the music choice leaves loading set; the chosen track is the maker's audioFile
            Constant_App_Data.instance.loading = audio;
            assertTrue(host.tap("txt_preview_create_video_btn"));
            assertTrue(maker.ffmpegDialog.isShowing());
            // Order: inputs, the audio input when loading, a, b, c, d, then -flags +global_header
            // and the output path.
            expected.add(inputs + (audio ? " -i " + maker.audioFile.getAbsolutePath() : "") + " -filter_complex " + graph
                    + " -map [v] -y " + (audio ? "-map 2:a" : "-an") + " -c:v libx264 -t 3 -flags +global_header " + maker.outputPath);
            // there is no frame.png: ffmpeg fails, the dialog closes and no saved dialog shows
            runUntil(() -> !maker.ffmpegDialog.isShowing());
            assertFalse(maker.ffmpegDialog.isShowing());
            assertNull(host.topWindow().findViewById(R.id.txt_permission_des));
        }
        List<String> commands = new ArrayList<>();
        // The assembled commands are logged under the "Command" tag; only entries beginning with
        // the first photo's prefix are kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Command")) {
            if (item.msg.startsWith("-loop")) {
                commands.add(item.msg);
            }
        }
        assertEquals(expected, commands);

        // a config that lacks a key makes no command, and the dialog closes too
        maker.config.remove("a");
        assertTrue(host.tap("txt_preview_create_video_btn"));
        assertFalse(maker.ffmpegDialog.isShowing());
    }
}
