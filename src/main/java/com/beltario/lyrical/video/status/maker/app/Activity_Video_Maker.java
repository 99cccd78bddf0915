/*
 * Lets the user fill a fixed number of image slots and renders them into an MP4 with an FFmpeg
 * command built from a JSON template. LoadConfigTask reads system_log.json from
 * appData.workingDir, sizes the slot lists, sets the video length and stores the template's text
 * values as replacement keys. A gallery pick goes through CropPhotoTask to Activity_Crop_Photo,
 * and onActivityResult writes the cropped path into the current slot. Slot state lives in static
 * lists and selectedIndex, which the strip adapter also sees, and onBackPressed resets it. The
 * create button checks that every slot is filled, then assembles the arguments and starts
 * FFmpeg.executeAsync; a chosen audio track is first looped to the video length with an external
 * ffmpeg concat.
 */
package com.beltario.lyrical.video.status.maker.app;

import app.category.AdsHelper;
import app.category.VideoExportCallback;
import app.gallery.ChangeListener;
import app.gallery.GalleryFolderAdapter;
import app.gallery.GalleryPhotoAdapter;
import app.gallery.SelectPhotosAdapter;
import app.gallery.SelectedPhotosAdapter;
import model.AudioTrack;
import model.ImageItem;
import app.storage.StoragePaths;
import util.ListUtils;
import util.FileReaderUtil;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devyk.ffmpeglib.ffmpeg.FFmpeg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.libs.Constant_App_Data;
import video.libs.crop.Activity_Crop_Photo;
import video.libs.view.EmptyRecyclerView;
import video.libs.view.ExpandIconView;
import video.libs.view.VerticalSlidingPanel;

/**
 * Also listens to the sliding gallery panel: on expand and collapse it swaps the full gallery view
 * and the selected-images grid mode.
 */
public class Activity_Video_Maker extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {
    public Button clearButton;
    /**
     * One "" per slot, filled in LoadConfigTask.onPostExecute. It is the list the strip adapter is
     * built with, and its size is the "This requires N images" count.
     */
    public static ArrayList<String> thumbnailSlots = new ArrayList<>();
    /**
     * Per-slot chosen paths, where "" marks an empty slot; the create button refuses to run while
     * any entry is still "". Being static, it outlives the activity until onBackPressed clears it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static boolean fromPreview;
    /**
     * Per-slot image paths fed into the FFmpeg command in config order: entry j becomes the input
     * after images[j]'s prefix tokens.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Slot that the next cropped image is written into; loadImageSize sets it and a crop result
     * moves it to the first empty slot.
     */
    public static int selectedIndex;
    public static SelectedPhotosAdapter slotAdapter;
    public Dialog ffmpegDialog;
    public Constant_App_Data appData;
    /**
     * First "" slot found by a scan; loadImageSize resets it to null so the next scan records it
     * again.
     */
    public Integer firstEmptyIndex;
    public ImageView gifView;
    /**
     * Set in onPause so that onResume refreshes the counts only when returning, not on the first
     * resume.
     */
    public boolean paused = false;
    public TextView percentageText;
    public SelectPhotosAdapter selectedImageAdapter;
    public Uri selectedUri;
    /**
     * Audio fed to the video: at first the bundled demo track copied in onCreate, then the
     * concatenated audio.mp3 once a track is picked.
     */
    public File audioFile;
    /**
     * Concat list for ffmpeg, one "file '<path>'" line per copy of the track.
     */
    public File audioListFile;
    /**
     * Parsed template; when the file can't be read it is an empty object, so every getJSONArray on
     * it throws.
     */
    public JSONObject config;
    public JSONArray texts = null;
    /**
     * Video length in seconds (it is compared to track milliseconds times 1000), default 17,
     * replaced by entry 1 of the template's "d" array.
     */
    public int videoDuration = 17;
    public String outputPath;
    public SharedPreferences preferences;
    public RecyclerView slotRecycler;
    public TextView requiresText;
    public ProgressDialog waitDialog;
    public FrameLayout textEditFrame;
    public GalleryFolderAdapter folderAdapter;
    public GalleryPhotoAdapter galleryAdapter;
    public View galleryView;
    public EmptyRecyclerView selectedRecycler;
    public RecyclerView folderRecycler;
    public RecyclerView galleryRecycler;
    public TextView totalImageCount;
    public ExpandIconView expandIcon;
    public VerticalSlidingPanel slidingPanel;
    public ImageView backButton;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child activity only closes the wait dialog that CropPhotoTask may have left
        // open.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (this.waitDialog != null && this.waitDialog.isShowing()) {
                this.waitDialog.cancel();
                return;
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Here the chosen track sits in appData.callback. Setting loading makes the create
            // button add audioFile as an extra input and apply the "c" array swap.
            if (requestCode == 101) {
                int copyIndex = 0;
                appData.loading = true;
                AudioTrack track = appData.callback;
                audioFile = new File(track.path);
                // The track's length in ms: the list below repeats the track until it covers the video.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(track.path);
                long trackMillis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Both files are deleted before the loop because the list is opened in append
                // mode; stale lines from an earlier pick would otherwise stay in the list.
                audioListFile = new File(StoragePaths.getTempDir(this), "audio.txt");

                audioFile = new File(StoragePaths.getLovelyVideoExternalDir(this), "audio.mp3");
                audioFile.delete();
                audioListFile.delete();

                // Appends one list line per pass until the copies cover the video. Example:
                // videoDuration 17 and a 5000 ms track need 17000 <= 5000 × n, so n = 4 lines are
                // written (copyIndex 0 to 3).
                while (true) {
                    String concatLine = String.format("file '%s'", appData.callback.path);
                    File tempDir = StoragePaths.getTempDir(Activity_Video_Maker.this);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    File targetFile = new File(StoragePaths.getTempDir(Activity_Video_Maker.this), "audio.txt");
                    if (!targetFile.exists()) {
                        try {
                            targetFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        BufferedWriter out = new BufferedWriter(new FileWriter(targetFile, true));
                        out.append(concatLine);
                        out.newLine();
                        out.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // copyIndex + 1 copies of the track are listed now
                    if (videoDuration * 1000.0f <= (copyIndex + 1) * trackMillis) {
                        break;
                    }
                    copyIndex++;
                }
                try {
                    try {
                        // Runs the ffmpeg binary with the concat demuxer ("-safe 0" allows any
                        // path in the list) and stream copy, writing the looped track to
                        // audio.mp3.
                        Process p = Runtime.getRuntime().exec(new String[]{StoragePaths.getFfmpegPath(Activity_Video_Maker.this), "-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()});
                        BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                        // Reads the error output to its end, so the method returns only once that
                        // stream closes, after which audio.mp3 has been written.
                        while (true) {
                            String s = stdError.readLine();
                            if (s == null) {
                                return;
                            }
                        }
                    } catch (IOException e4) {
                        e4.printStackTrace();
                        return;
                    }
                } catch (Throwable th2) {
                    throw th2;
                }
            }
            // A picked image: the slot's size is loaded for selectedIndex, then the image is sent
            // to the crop screen, whose result comes back with code 100.
            if (requestCode == 102) {
                String urlStr = data.getStringExtra("imgUrl");
                Uri uri = Uri.parse(urlStr);
                if (uri != null) {
                    loadImageSize(selectedIndex);
                    StoragePaths.getCacheVideoPath(Activity_Video_Maker.this);
                    Intent intent = new Intent(this, Activity_Crop_Photo.class);
                    intent.putExtra("mUrl", uri);
                    startActivityForResult(intent, 100);
                    return;
                }
                Toast.makeText(this, "can not retrieve selected image", 1).show();
                return;
            }
            if (requestCode == 100) {
                String urlStr2 = data.getStringExtra("cropUrl");
                final Uri croppedUri = Uri.parse(urlStr2);
                if (croppedUri != null) {
                    // The cropped file is announced to the media scanner, then replaces the
                    // current slot's entry in both path lists at the same index.
                    String croppedPath = croppedUri.getPath();
                    File fileNew = new File(croppedPath);
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(Uri.fromFile(fileNew));
                    sendBroadcast(scanIntent);
                    imagePaths.remove(selectedIndex);
                    imagePaths.add(selectedIndex, croppedPath);
                    for (int i = 0; i < imagePaths.size(); i++) {
                    }
                    selectedPaths.remove(selectedIndex);
                    selectedPaths.add(selectedIndex, croppedPath);
                    Boolean isTemp = true;
                    // Moves selectedIndex to the first slot still holding "", so the next crop
                    // fills the next gap. Example: slots [a, "", b, ""] give selectedIndex 1.
                    for (int j = 0; j < selectedPaths.size(); j++) {
                        if (selectedPaths.get(j) == "") {
                            if (firstEmptyIndex == null) {
                                firstEmptyIndex = j;
                            }
                            if (isTemp) {
                                selectedIndex = j;
                                isTemp = false;
                            }
                        }
                    }
                    // Points the strip adapter at selectedPaths instead of the thumbnailSlots list
                    // it was built with, so the strip shows the cropped images.
                    slotAdapter.paths = selectedPaths;
                    slotAdapter.notifyDataSetChanged();
                }
                // Closes the wait dialog that CropPhotoTask opened before the crop screen.
                if (this.waitDialog != null && this.waitDialog.isShowing()) {
                    this.waitDialog.cancel();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        boolean isHidden;
        // While the panel is expanded, back moves the panel to offset 1.0 rather than leaving;
        // when it is anchored, back does nothing.
        if (slidingPanel.panelState == VerticalSlidingPanel.PanelState.EXPANDED) {
            isHidden = true;
        } else {
            isHidden = false;
        }
        if (isHidden) {
            if (!slidingPanel.anchored) {
                this.slidingPanel.animateTo(1.0f);
                return;
            }
            return;
        }
        // When opened from the preview, the slots stay filled and the caller gets RESULT_OK.
        if (fromPreview) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // The static lists outlive the activity, and LoadConfigTask appends to them, so they
            // are emptied and replaced before leaving; otherwise the next visit would start with
            // old slots.
            appData.selectedPaths.clear();
            appData.clearCache();
            try {
                appData.selectedPaths.clear();
                appData.clearCache();
                thumbnailSlots.clear();
                selectedPaths.clear();
                imagePaths.clear();
                thumbnailSlots = new ArrayList<String>();
                selectedPaths = new ArrayList<String>();
                imagePaths = new ArrayList<String>();
                selectedIndex = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        try {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            getSupportActionBar().hide();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Shared singleton holding the selection, the working directory, the slot count and the
        // current audio callback.
        appData = Constant_App_Data.instance;
        // Decides the back path and whether a gallery pick starts a crop.
        fromPreview = getIntent().hasExtra("extra_from_preview");
        // Holds replace_key_1..4, which are substituted into the FFmpeg arguments at export time.
        preferences = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        try {
            LinearLayout bannerLayout = (LinearLayout) Activity_Video_Maker.this.findViewById(R.id.ad_view_container);
            AdsHelper.addSmartBanner(this, bannerLayout);
        } catch (Exception e) {
        }
        this.requiresText = (TextView) findViewById(R.id.txt_requires_total_images);
        // Starts without a picked track: until one is chosen the command has no extra audio input
        // and the "c" array is used as written.
        this.appData.loading = false;
        findViewById(R.id.txt_preview_create_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any "" slot blocks the export and shows a toast instead.
                Boolean isTemp = true;
                for (int i2 = 0; i2 < selectedPaths.size(); i2++) {
                    if (selectedPaths.get(i2) == "") {
                        if (Activity_Video_Maker.this.firstEmptyIndex == null) {
                            Activity_Video_Maker.this.firstEmptyIndex = i2;
                        }
                        isTemp = false;
                    }
                }
                if (isTemp.booleanValue()) {
                    File videosDir = new File(StoragePaths.lovelyVideoDir.getAbsolutePath());
                    if (!videosDir.exists()) {
                        videosDir.mkdirs();
                    }
                    // The output name is "MagicVideo_", then the current time in
                    // yyyy_MMM_dd_HH_mm_ss form with English month names, then ".mp4", inside
                    // lovelyVideoDir.
                    outputPath = new File(StoragePaths.lovelyVideoDir.getAbsolutePath(),
                            ListUtils.newBuilder("MagicVideo_")
                                    .append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()))
                                    .append(".mp4").toString()).getAbsolutePath();
                    Glide.with(getApplicationContext()).load(R.drawable.loading_gif_view).into(gifView);
                    Activity_Video_Maker.this.ffmpegDialog.show();
                    try {
                        LinearLayout bannerLayout2 = (LinearLayout) ffmpegDialog.findViewById(R.id.ad_view_container);
                        AdsHelper.addBanner300x250(Activity_Video_Maker.this, bannerLayout2);
                    } catch (Exception e) {
                    }
                    // Argument order: for each image, its prefix tokens, its slot path and its
                    // postfix tokens; then each initial input with the same wrapping; then the
                    // optional audio input; then arrays a, b, c and d; then the global header flag
                    // and the output path.
                    ArrayList<String> commands = new ArrayList<>();
                    try {
                        JSONArray ai = config.getJSONArray("images");
                        for (int j = 0; j < ai.length(); j++) {
                            JSONObject jo = ai.getJSONObject(j);
                            JSONArray aPre = jo.getJSONArray("prefix");
                            if (aPre.length() > 0) {
                                for (int k = 0; k < aPre.length(); k++) {
                                    commands.add(aPre.getString(k));
                                }
                            }
                            // Image j of the template takes slot j; a template with more images
                            // than slots throws here, and the catch closes the dialog.
                            commands.add(imagePaths.get(j));
                            JSONArray aPost = jo.getJSONArray("postfix");
                            if (aPost.length() > 0) {
                                for (int k = 0; k < aPost.length(); k++) {
                                    commands.add(aPost.getString(k));
                                }
                            }
                        }
                        JSONArray aIn = config.getJSONArray("initial_inputs");
                        for (int j = 0; j < aIn.length(); j++) {
                            JSONObject jo = aIn.getJSONObject(j);
                            JSONArray aP = jo.getJSONArray("prefix");
                            if (aP.length() > 0) {
                                for (int k = 0; k < aP.length(); k++) {
                                    commands.add(aP.getString(k));
                                }
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("");
                            stringBuilder.append(appData.workingDir);
                            // Fixed inputs are resolved against appData.workingDir, for example
                            // workingDir + "/" + name.
                            String inputPath = stringBuilder.toString() + File.separator + jo.getString("name");
                            commands.add(inputPath);
                            JSONArray aPo = jo.getJSONArray("postfix");
                            if (aPo.length() > 0) {
                                for (int k = 0; k < aPo.length(); k++) {
                                    commands.add(aPo.getString(k));
                                }
                            }
                        }
                        // Only after a track has been picked does audioFile become an extra input.
                        if (appData.loading) {
                            commands.add("-i");
                            commands.add(audioFile.getAbsolutePath());
                        }
                        JSONArray aA = config.getJSONArray("a");
                        if (aA.length() > 0) {
                            for (int j = 0; j < aA.length(); j++) {
                                commands.add(replacePlaceholders(aA.getString(j)));
                            }
                        }
                        JSONArray aB = config.getJSONArray("b");
                        if (aB.length() > 0) {
                            for (int j = 0; j < aB.length(); j++) {
                                commands.add(replacePlaceholders(aB.getString(j)));
                            }
                        }
                        JSONArray aC = config.getJSONArray("c");
                        if (aC.length() > 0) {
                            // entry 4 only serves as the replacement for entry 3, so it is skipped
                            for (int j = 0; j < aC.length(); j++) {
                                if (appData.loading) {
                                    String replacedCommand = String.valueOf(aC.getString(j)).replace(aC.getString(3), aC.getString(4));
                                    commands.add(replacePlaceholders(replacedCommand));
                                    if (j == 3) {
                                        j++;
                                    }
                                } else {
                                    String replacedCommand2 = String.valueOf(aC.getString(j));
                                    commands.add(replacePlaceholders(replacedCommand2));
                                    if (j == 3) {
                                        j++;
                                    }
                                }
                            }
                        }
                        JSONArray aD = config.getJSONArray("d");
                        if (aD.length() > 0) {
                            for (int j = 0; j < aD.length(); j++) {
                                commands.add(replacePlaceholders(aD.getString(j)));
                                // Entry 1 of "d" is also the duration; it is read on every pass
                                // but gives the same value each time.
                                videoDuration = Integer.valueOf(replacePlaceholders(aD.getString(1)));
                            }
                        }
                        commands.add("-flags");
                        commands.add("+global_header");
                        commands.add(outputPath);
                        // Joining with ", " and then turning ", " into " " gives one
                        // space-separated line. "; " becomes ";" so that filter chains written
                        // with "; " stay one argument when the line is split on spaces.
                        String finalCommand = TextUtils.join(", ", commands.toArray(new String[commands.size()]));
                        String cmd = finalCommand.replace(", ", " ")
                                .replace("; ", ";");

                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("");
                        stringBuilder2.append(appData.workingDir);
                        stringBuilder2.append(File.separator);

                        Log.e("Command ", "" + stringBuilder2.toString());
                        // {folder_path} becomes the working directory with a trailing separator,
                        // so a template token such as {folder_path}x.png names a file in that
                        // directory.
                        String str = cmd.replace("{folder_path}", "" + stringBuilder2.toString());
                        String[] cmds = str.split(" ");
                        // The text keys are replaced after the split, so a stored value that
                        // contains spaces stays one argument. Missing keys fall back to fixed
                        // defaults.
                        for (int j = 0; j < cmds.length; j++) {
                            cmds[j] = cmds[j]
                                    .replace("replace_key_1", preferences.getString("replace_key_1", "Virat"))
                                    .replace("replace_key_2", preferences.getString("replace_key_2", "Anushka"))
                                    .replace("replace_key_3", preferences.getString("replace_key_3", "11.December.2017"))
                                    .replace("replace_key_4", preferences.getString("replace_key_4", "4"));
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(TextUtils.join(" ", cmds));
                        sb.append("");
                        Log.e("Command", sb.toString());
                        // The duration is scaled by a million (17 gives 17,000,000);
                        // VideoExportCallback is given this activity.
                        FFmpeg.executeAsync(cmds, videoDuration * 1000000, new VideoExportCallback(Activity_Video_Maker.this));
                    } catch (Throwable th) {
                        // No command could be made from the config: the dialog closes, as on a failed run.
                        ffmpegDialog.cancel();
                    }
                } else {
                    Toast.makeText(Activity_Video_Maker.this.getApplicationContext(), "Please select all image first!", 1).show();
                }
            }
        });
        try {
            new File(StoragePaths.getLovelyVideoExternalDir(this), ".temp_audio").mkdirs();
            // Copies the bundled demo track to .temp_audio/temp.mp3 in 1024-byte chunks and
            // registers it as the current track, so a track is set before the user picks one.
            File musicFile = new File(new File(StoragePaths.getLovelyVideoExternalDir(this), ".temp_audio"), "temp.mp3");
            audioFile = musicFile;
            if (musicFile.exists()) {
                StoragePaths.deleteRecursively(audioFile);
            }
            InputStream is = getResources().openRawResource(R.raw.demo_music_dance);
            FileOutputStream audioFileOS = new FileOutputStream(audioFile);
            byte[] byteData = new byte[1024];
            while (true) {
                int br = is.read(byteData);
                // read returns -1 at end of stream, so the else branch runs once, after the last
                // chunk, and registers the callback.
                if (br > 0) {
                    audioFileOS.write(byteData, 0, br);
                } else {
                    AudioTrack callback = new AudioTrack();
                    callback.path = audioFile.getAbsolutePath();
                    appData.setCallback(callback);
                    break;
                }
            }
            is.close();
            audioFileOS.close();
        } catch (Exception e) {
        }
        this.ffmpegDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.ffmpegDialog.setContentView(R.layout.dialog_ffmpeg_video_maker);
        // Not cancelable, so the progress screen can't be dismissed while the export runs.
        this.ffmpegDialog.setCancelable(false);
        this.percentageText = (TextView) this.ffmpegDialog.findViewById(R.id.txt_ffmpeg_percentage);
        this.percentageText.setText("0%");
        this.gifView = (ImageView) this.ffmpegDialog.findViewById(R.id.img_download_gif_view);
        // onPostExecute runs on the main thread after onCreate returns, so the views it looks up
        // are in place by then.
        new LoadConfigTask().execute(new Void[0]);
        this.totalImageCount = (TextView) findViewById(R.id.txt_total_image_number_1);
        expandIcon = (ExpandIconView) findViewById(R.id.expand_icon_view);
        folderRecycler = (RecyclerView) findViewById(R.id.recycler_view_folder);
        galleryRecycler = (RecyclerView) findViewById(R.id.recycler_view_gallery_photo);
        selectedRecycler = (EmptyRecyclerView) findViewById(R.id.recycler_selected_img_view);
        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.include_photo_view);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.rel_bottom_gallery_full_1));
        slidingPanel.setPanelSlideListener(this);
        galleryView = findViewById(R.id.lin_gallery_full_view);
        clearButton = (Button) findViewById(R.id.btn_gallery_clear);
        backButton = (ImageView) findViewById(R.id.img_back_btn_1);
        folderAdapter = new GalleryFolderAdapter(this);
        galleryAdapter = new GalleryPhotoAdapter(this);
        selectedImageAdapter = new SelectPhotosAdapter(this);
        folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        folderRecycler.setItemAnimator(new DefaultItemAnimator());
        folderRecycler.setAdapter(folderAdapter);
        // The gallery uses a three-column grid and the selected-images grid uses four.
        galleryRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        galleryRecycler.setItemAnimator(new DefaultItemAnimator());
        galleryRecycler.setAdapter(galleryAdapter);
        selectedRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedRecycler.setAdapter(selectedImageAdapter);

        selectedRecycler.setEmptyView(findViewById(R.id.lin_no_img_view));
        totalImageCount.setText(String.valueOf(appData.selectedImages.size()));
        clearButton.setOnClickListener(new ClearClickListener());
        // A folder change only redraws the photo grid; a photo pick goes to SelectionDoneCallback,
        // which starts the crop flow.
        folderAdapter.selectionListener = new GalleryRefreshCallback();
        galleryAdapter.selectionListener = new SelectionDoneCallback();
        selectedImageAdapter.selectionListener = new SelectedChangedCallback();
        backButton.setOnClickListener(new BackClickListener());
        this.waitDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
        this.waitDialog.setTitle("Please wait...");
        this.waitDialog.setCancelable(false);
        this.waitDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.paused) {
            this.paused = false;
            // appData is shared, so the count and both grids are read again on returning from
            // another screen.
            totalImageCount.setText(String.valueOf(appData.selectedImages.size()));
            galleryAdapter.notifyDataSetChanged();
            selectedImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the template's "w" and "h" for image index into appData's preview size, parsed from
     * strings. selectedIndex is set even when the JSON read fails.
     */
    public final void loadImageSize(int index) {
        try {
            JSONArray ai = this.config.getJSONArray("images");
            JSONObject jo = ai.getJSONObject(index);
            this.appData.previewWidth = Integer.valueOf(jo.getString("w"));
            this.appData.previewHeight = Integer.valueOf(jo.getString("h"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedIndex = index;
        this.firstEmptyIndex = null;
    }

    public final String replacePlaceholders(String input) {
        // Turns template placeholder tokens into FFmpeg filter and option names. Each key includes
        // its braces, so {system} doesn't match inside {systembeta}; only {system} gains a leading
        // dash ("-filter_complex").
        return input.replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade")
                .replace("{system}", "-filter_complex")
                .replace("{systembeta}", "alphamerge")
                .replace("{sarlog}", "setsar")
                .replace("{alphaversion}", "zoompan")
                .replace("{scancode}", "fade")
                .replace("{syscon}", "concat")
                .replace("{logdash}", "overlay")
                .replace("{dashcode}", "-map");
    }

    public final class ClearClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Removes from the last index down so the remaining indices stay valid. Example: size
            // 3 removes 2, then 1, then 0.
            int i = appData.selectedImages.size();
            while (true) {
                int i2 = i - 1;
                if (i >= 1) {
                    appData.removeImageAt(i2);
                    i = i2;
                } else {
                    totalImageCount.setText("0");
                    selectedImageAdapter.notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public final class SelectedChangedCallback implements ChangeListener<Object> {
        @Override
        public final void onChange() {
            // Keeps the count label and the gallery marks in step with the selection.
            totalImageCount.setText(String.valueOf(appData.selectedImages.size()));
            galleryAdapter.notifyDataSetChanged();
        }
    }

    public final class GalleryRefreshCallback implements ChangeListener<Object> {
        @Override
        public final void onChange() {
            galleryAdapter.notifyDataSetChanged();
        }
    }

    public final class SelectionDoneCallback implements ChangeListener<Object> {
        @Override
        public final void onChange() {
            // A pick while opened from the preview does nothing here.
            if (appData.selectedImages.size() > 0) {
                if (!fromPreview) {
                    new CropPhotoTask().execute(new String[]{""});
                }
            }
        }
    }

    public final class CropPhotoTask extends AsyncTask<String, String, String> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        }

        @Override
        public final String doInBackground(String... resource) {
            // Takes the first selected image, or the path of a new ImageItem when none is
            // selected, and then empties the selection, so each pick is a one-shot that feeds the
            // crop screen.
            String imagePath = (appData.selectedImages.size() > 0 ? appData.selectedImages.get(0) : new ImageItem()).imagePath;
            int i = appData.selectedImages.size();
            while (true) {
                int i2 = i - 1;
                if (i < 1) {
                    break;
                }
                appData.removeImageAt(i2);
                i = i2;
            }
            selectedUri = Uri.parse(imagePath);
            if (selectedUri != null) {
                // Loads the template size for the slot about to be filled, so the crop screen can
                // use appData's preview width and height.
                loadImageSize(selectedIndex);
                StoragePaths.getCacheVideoPath(Activity_Video_Maker.this);
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            totalImageCount.setText("0");
            selectedImageAdapter.notifyDataSetChanged();
            galleryAdapter.notifyDataSetChanged();
            // The crop result returns with code 100 and is written into selectedIndex.
            Intent intent = new Intent(Activity_Video_Maker.this, Activity_Crop_Photo.class);
            intent.putExtra("mUrl", selectedUri);
            startActivityForResult(intent, 100);
        }
    }

    public final class LoadConfigTask extends AsyncTask<Void, Void, Void> {
        // The maker this task loads for; VideoMakerClickListener reaches it through the task.
        public final Activity_Video_Maker activity = Activity_Video_Maker.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... param) {
            try {
                // The template is read from appData.workingDir; any failure leaves an empty
                // object.
                config = new JSONObject(FileReaderUtil.readFile(appData.workingDir + "/system_log.json"));
                Objects.toString(config);
            } catch (Throwable th) {
                // A missing or unreadable config is taken as an empty one: each key then reads as missing.
                config = new JSONObject();
            }
            try {
                // The length is set here so that it is known before an audio track is picked; the
                // 101 result loops the track to this length.
                JSONArray aD = config.getJSONArray("d");
                if (aD.length() > 0) {
                    videoDuration = Integer.valueOf(replacePlaceholders(aD.getString(1)));
                }
            } catch (Exception e2) {
            }
            // Adds one "" per expected image; this count sizes every other slot list.
            for (int i = 0; i < appData.imageCount; i++) {
                imagePaths.add("");
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void voids) {
            int i;
            try {
                // A template without "texts" throws here; the text frame's visibility is then left
                // as it is, but the slot lists below are still built.
                texts = config.getJSONArray("texts");
                if (texts != null && texts.length() > 0) {
                    textEditFrame = (FrameLayout) findViewById(R.id.frame_edit_text_view);
                    textEditFrame.setVisibility(View.VISIBLE);
                    textEditFrame.setOnClickListener(new VideoMakerClickListener(this));
                    // Only the first four text values are stored, as replace_key_1 to
                    // replace_key_4; later entries are read but not saved.
                    for (int i2 = 0; i2 < texts.length(); i2++) {
                        JSONObject jo = texts.getJSONObject(i2);
                        SharedPreferences.Editor editor = preferences.edit();
                        if (i2 == 0) {
                            editor.putString("replace_key_1", jo.getString("value") + "");
                            editor.commit();
                        } else if (i2 == 1) {
                            editor.putString("replace_key_2", jo.getString("value") + "");
                            editor.commit();
                        } else if (i2 == 2) {
                            editor.putString("replace_key_3", jo.getString("value") + "");
                            editor.commit();
                        } else if (i2 == 3) {
                            editor.putString("replace_key_4", jo.getString("value") + "");
                            editor.commit();
                        }
                    }
                } else {
                    textEditFrame = (FrameLayout) findViewById(R.id.frame_edit_text_view);
                    textEditFrame.setVisibility(View.GONE);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            // Slot lists follow imagePaths' size, so thumbnailSlots, imagePaths and selectedPaths
            // stay index-aligned.
            for (int j = 0; j < imagePaths.size(); j++) {
                thumbnailSlots.add("");
            }
            slotRecycler = (RecyclerView) findViewById(R.id.recycle_selected_photo_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(Activity_Video_Maker.this, LinearLayoutManager.HORIZONTAL, false);
            slotRecycler.setLayoutManager(layoutManager);
            requiresText.setText(ListUtils.newBuilder("This requires ").append(thumbnailSlots.size()).append(" images").toString());
            slotAdapter = new SelectedPhotosAdapter(Activity_Video_Maker.this, thumbnailSlots);
            slotRecycler.setAdapter(slotAdapter);
            // Built after the adapter, with one "" per slot; the create button checks this list.
            for (i = 0; i < imagePaths.size(); i++) {
                selectedPaths.add("");
            }
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The on-screen back button takes the same path as the system back key, panel handling
            // included.
            onBackPressed();
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelShown(View panel) {
    }

    @Override
    public void onPanelExpanded(View panel) {
        // While expanded, the full gallery view is hidden and the selected grid switches to its
        // expanded layout.
        if (galleryView != null) {
            galleryView.setVisibility(View.GONE);
        }
        selectedImageAdapter.expanded = true;
        selectedImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapsing shows the gallery again and returns the selected grid to its normal layout.
        if (galleryView != null) {
            galleryView.setVisibility(View.VISIBLE);
        }
        selectedImageAdapter.expanded = false;
        selectedImageAdapter.notifyDataSetChanged();
    }
}
