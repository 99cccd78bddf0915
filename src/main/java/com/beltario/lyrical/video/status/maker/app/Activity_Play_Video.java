/*
 * Plays a preview video in ExoPlayer and offers two downloads, each run as an AsyncTask. The first
 * saves the video itself into the status maker directory, registers it with the media scanner and
 * shares it through a FileProvider URI. The second fetches a template zip, unpacks it into a
 * per-template folder and then opens Activity_Video_Maker. Input comes from the shared
 * Constant_App_Data instance (video and template URLs, template folder and size, music metadata),
 * and workingDir is written back to it before the maker starts. The player is built in onStart,
 * stopped in onPause and released in onStop, so each return to the screen rebuilds it and starts
 * playback from the beginning.
 */
package com.beltario.lyrical.video.status.maker.app;

import util.ListUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.category.AdsHelper;
import app.category.CancelClickListener;
import app.category.CopyrightCheckListener;
import app.category.OthersCheckedListener;
import app.category.PlayerListener;
import app.category.EmailShareListener;
import app.category.SexualFilterListener;
import app.storage.StoragePaths;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import zip.ZipHelper;

import androidx.appcompat.app.AppCompatActivity;

import video.libs.Constant_App_Data;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class Activity_Play_Video extends AppCompatActivity {
    /**
     * Copied from appData in onCreate and parsed into the player's URI in onStart. The share
     * button instead reads appData.videoUrl directly at click time.
     */
    public String videoUrl = "";
    public Constant_App_Data appData;
    public Dialog downloadDialog;
    /**
     * Written by VideoDownloadTask on its background thread and read in onPostExecute on the main
     * thread. It is null after a failed download.
     */
    public File downloadedFile;
    public ImageView downloadGif;
    public TextView downloadText;
    public PlayerView exoPlayerLayout;
    public ExoPlayer exoPlayer;
    /**
     * Kept in step with the download dialog: hidden at start, made visible in showDownloadDialog,
     * and hidden again wherever the dialog is dismissed.
     */
    public RelativeLayout noUseBanner;
    public TextView albumNameText, artistNameText, creditNameText, uploadNameText, summaryText;
    public TextView sendReportText;
    public CheckBox copyRightCheck, sexualCheck, otherCheck;
    public String category;
    public Dialog musicInfoDialog;
    public ImageView musicBackButton;
    public ProgressBar progressBar_exoPlayer;
    public TextView songNameText;
    public Uri videoURLForExoplayer;

    /**
     * category starts as "Other" for every instance.
     */
    public Activity_Play_Video() {
        this.category = "Other";
    }

    public static String getFileNameFromURL(URL url) {
        // getPath excludes any query string or fragment, so a trailing ?v=2 on the URL never
        // reaches the returned name.
        String fileName = url.getPath();
        // Keeps the last path segment: "/t/pack.zip"
        // gives "pack.zip". A path with no slash is returned whole, and a path ending in '/' gives
        // an empty string.
        return fileName.substring(fileName.lastIndexOf('/') + 1);
    }


    /**
     * The name carries the current time down to the second, with English month abbreviations. Two
     * downloads in the same second get the same name, and the download task deletes the earlier
     * file before writing. The argument is only null-checked.
     */
    public static String generateVideoFileName(Activity_Play_Video video) {
        Objects.requireNonNull(video);
        return "MagicVideo_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        getWindow().setFormat(0);
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            getSupportActionBar().hide();

            noUseBanner = (RelativeLayout) findViewById(R.id.rel_no_use_banner);
            noUseBanner.setVisibility(View.GONE);
            LinearLayout adContainer = findViewById(R.id.ad_view_container);
            AdsHelper.addSmartBanner(this, adContainer);
        } catch (Exception e) {

        }
        // The dialog is built once and reused by both download tasks. It is not cancelable, so the
        // back key cannot close it mid-download, and only the tasks' onPostExecute methods dismiss
        // it.
        downloadDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        downloadDialog.setContentView(R.layout.dialog_download);
        downloadDialog.setCancelable(false);
        downloadGif = (ImageView) downloadDialog.findViewById(R.id.img_download_gif_view);
        downloadText = (TextView) downloadDialog.findViewById(R.id.txt_template_download);
        // appData is the shared singleton. The click handlers below read its fields at tap time,
        // so later changes to it are picked up.
        appData = Constant_App_Data.instance;
        videoUrl = appData.videoUrl;
        exoPlayerLayout = (PlayerView) findViewById(R.id.exo_player_video_detail);
        progressBar_exoPlayer = (ProgressBar) findViewById(R.id.progressBar_exoplayer);
        getWindow().setFormat(0);
        ((ImageView) findViewById(R.id.img_back_btn_1)).setOnClickListener(new BackClickListener());
        Util.getUserAgent(this, "SimpleDashExoPlayer");
        // The player view's shutter, which covers the video surface until the first frame renders,
        // is looked up by resource name and given the app's background drawable.
        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName())).setBackgroundResource(R.drawable.shuter_bg_exo_player);
        findViewById(R.id.img_share_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task. The full-screen dialog shown in onPreExecute covers
                // the button until that task's onPostExecute closes it.
                new VideoDownloadTask().execute(appData.videoUrl);
            }
        });
        findViewById(R.id.txt_preview_create_video_btn).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                try {
                    // Any failure, from a malformed URL to the connection attempt, lands in the
                    // empty catch below, and the tap does nothing.
                    URL url = new URL(appData.templateUrl);
                    url.openConnection().connect();
                    StringBuilder path = new StringBuilder();
                    path.append(StoragePaths.getFilesVideoPath(Activity_Play_Video.this));
                    path.append(appData.templateFolder);
                    path.append(File.separator);
                    // The target is files-video-path + templateFolder + separator + URL file name
                    // with ".zip" removed. For example, templateFolder "T" and ".../pack.zip" give
                    // <path>T/pack. replace removes every ".zip" in the name, not only a trailing
                    // one.
                    path.append(getFileNameFromURL(url).replace(".zip", ""));
                    // workingDir is set before the existence check so the video maker gets it
                    // whether the template is reused or downloaded.
                    appData.workingDir = path.toString();
                    // An existing folder means the template was unpacked before, so the download
                    // is skipped and the maker opens directly. The return keeps the download task
                    // from starting as well.
                    if (new File(path.toString()).exists()) {
                        Intent intent = new Intent(Activity_Play_Video.this, Activity_Video_Maker.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    new TemplateDownloadTask().execute(appData.templateUrl);
                } catch (Exception e) {
                }
            }
        });
        ((ImageView) findViewById(R.id.img_music_data_info)).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A new dialog and new view references are created on every tap, and the fields
                // are overwritten each time.
                Activity_Play_Video.this.musicInfoDialog = new Dialog(Activity_Play_Video.this, R.style.AppTheme_dialog);
                Activity_Play_Video.this.musicInfoDialog.setContentView(R.layout.dialog_music_info);
                Activity_Play_Video.this.musicInfoDialog.setCancelable(true);

                // The edge-to-edge window setup from onCreate is applied again to the activity
                // window while the dialog opens.
                Activity_Play_Video.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                Window window = Activity_Play_Video.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

                LinearLayout adContainer = musicInfoDialog.findViewById(R.id.ad_view_container);
                AdsHelper.addSmartBanner(Activity_Play_Video.this, adContainer);
                Activity_Play_Video.this.songNameText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_song_name);
                Activity_Play_Video.this.albumNameText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_album_name);
                Activity_Play_Video.this.artistNameText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_artist_name);
                Activity_Play_Video.this.creditNameText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_credit_name);
                Activity_Play_Video.this.uploadNameText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_upload_name);
                Activity_Play_Video.this.summaryText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_summary_des);
                Activity_Play_Video.this.musicBackButton = (ImageView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.img_back_btn_music_data);
                Activity_Play_Video.this.sendReportText = (TextView) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.txt_send_report);
                Activity_Play_Video.this.copyRightCheck = (CheckBox) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.check_box_copy_right);
                Activity_Play_Video.this.sexualCheck = (CheckBox) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.check_box_sexual);
                Activity_Play_Video.this.otherCheck = (CheckBox) Activity_Play_Video.this.musicInfoDialog.findViewById(R.id.check_box_other);
                Activity_Play_Video.this.songNameText.setText(ListUtils.newBuilder("").append(Activity_Play_Video.this.appData.song).toString());
                Activity_Play_Video.this.albumNameText.setText(ListUtils.newBuilder("").append(Activity_Play_Video.this.appData.albumName).toString());
                Activity_Play_Video.this.artistNameText.setText(ListUtils.newBuilder("").append(Activity_Play_Video.this.appData.artistName).toString());
                Activity_Play_Video.this.creditNameText.setText(ListUtils.newBuilder("").append(Activity_Play_Video.this.appData.creditName).toString());
                Activity_Play_Video.this.uploadNameText.setText(ListUtils.newBuilder("").append(Activity_Play_Video.this.appData.uploadName).toString());
                Activity_Play_Video.this.summaryText.setText(ListUtils.newBuilder("").append(Activity_Play_Video.this.appData.summary).toString());
                Activity_Play_Video.this.copyRightCheck.setOnCheckedChangeListener(new CopyrightCheckListener(Activity_Play_Video.this));
                Activity_Play_Video.this.sexualCheck.setOnCheckedChangeListener(new SexualFilterListener(Activity_Play_Video.this));
                Activity_Play_Video.this.otherCheck.setOnCheckedChangeListener(new OthersCheckedListener(Activity_Play_Video.this));
                Activity_Play_Video.this.sendReportText.setOnClickListener(new EmailShareListener(Activity_Play_Video.this));
                Activity_Play_Video.this.musicBackButton.setOnClickListener(new CancelClickListener(Activity_Play_Video.this));
                Activity_Play_Video.this.musicInfoDialog.show();
            }
        });
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current player is released here, and a new one is only built by the next onStart.
        this.exoPlayer.release();
    }

    
    
    @Override
    public final void onStart() {
        super.onStart();
        // onStop releases the player, so a new one is built on every onStart. Returning to the
        // screen therefore replays the video from the start.
        videoURLForExoplayer = Uri.parse(videoUrl);
        exoPlayer = new ExoPlayer.Builder(this).build();
        boolean referrerHandled = Constant_App_Data.referrerHandled;
        Util.getUserAgent(this, "Lovely");
        new HashMap<>();
        this.exoPlayerLayout.setPlayer(this.exoPlayer);
        MediaItem mediaItem = new MediaItem.Builder().setUri(videoURLForExoplayer).build();
        this.exoPlayer.setMediaItems(Collections.singletonList(mediaItem));
        this.exoPlayer.setPlayWhenReady(true);
        // Playback starts at item index 0, position 0 ms. With REPEAT_MODE_ALL on the single item,
        // the video loops.
        this.exoPlayer.seekTo(0, 0L);
        this.exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        this.exoPlayerLayout.hideController();
        this.exoPlayerLayout.setResizeMode(0);
        this.exoPlayerLayout.setUseController(true);
        // prepare runs after the media item and flags are set, which starts loading. The listener
        // is attached only after that.
        this.exoPlayer.prepare();
        this.exoPlayer.addListener(new PlayerListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();

        // stop keeps the instance alive, and onStop releases it later. The try absorbs any failure
        // so onPause always completes.
        try {
            this.exoPlayer.setPlayWhenReady(false);
            this.exoPlayer.stop();
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ExoPlayer exoPlayer = this.exoPlayer;
        // The null check covers an onStop reached before onStart ever built a player.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    /**
     * Called from both tasks' onPreExecute on the main thread. Glide loads the loading animation
     * into the dialog image, and a fresh ad is requested into the dialog's container each time it
     * is shown.
     */
    public final void showDownloadDialog() {
        Glide.with(getApplicationContext()).load(R.drawable.loading_gif_view).into(this.downloadGif);
        this.downloadDialog.show();
        noUseBanner.setVisibility(View.VISIBLE);
        try {
            LinearLayout adContainer = downloadDialog.findViewById(R.id.ad_view_container);
            AdsHelper.addBanner300x250(this, adContainer);
        } catch (Exception e) {

        }
    }

    /**
     * Invokes the activity's onRestart as an ordinary method call. It runs right after the share
     * chooser is started.
     */
    public static void restartActivity(Activity_Play_Video video) {
        video.onRestart();
    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }


    /**
     * Connects to the media scanner as soon as it is constructed, scans the single file once the
     * connection is up, and disconnects when the scan completes. A null file throws at
     * getAbsolutePath, before any connection is made.
     */
    public final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public MediaScannerConnection scannerConnection;

        public MediaScanListener(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.scannerConnection = new MediaScannerConnection(context, this);
            this.scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scannerConnection.scanFile(this.filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scannerConnection.disconnect();
        }
    }


    /**
     * params[0] is the video URL. The task's result is always null, and success or failure is
     * reported only through downloadedFile.
     */
    public final class VideoDownloadTask extends AsyncTask<String, String, String> {
        public URL downloadUrl;

        @Override
        public String doInBackground(String... params) {
            InputStream bufferedInputStream;
            OutputStream fileOutputStream;
            String[] urls = params;
            try {
                downloadUrl = new URL(urls[0]);
                downloadUrl.openConnection().connect();
                bufferedInputStream = new BufferedInputStream(downloadUrl.openStream(), 8192);
                // mkdirs creates any missing parent directories as well as the status maker
                // directory itself.
                if (!StoragePaths.getStatusMakerDir(Activity_Play_Video.this).exists()) {
                    StoragePaths.getStatusMakerDir(Activity_Play_Video.this).mkdirs();
                }
                downloadedFile = new File(StoragePaths.getStatusMakerDir(Activity_Play_Video.this).getAbsolutePath() + "/" + Activity_Play_Video.generateVideoFileName(Activity_Play_Video.this));
                // A leftover file with the same timestamped name is removed before a fresh stream
                // is opened.
                if (downloadedFile.isFile()) {
                    downloadedFile.delete();
                }

                fileOutputStream = new FileOutputStream(downloadedFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    // read returns -1 at the end of the stream. Otherwise only the bytes actually
                    // read are written, since the final chunk is usually shorter than 1024.
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                return null;
            } catch (Exception e) {
                // A failed download leaves no file to share, not even an earlier one.
                downloadedFile = null;
            }

            return null;
        }


        @Override
        public void onPostExecute(String result) {
            try {
                // With downloadedFile null, this constructor throws at once, and control jumps to
                // the catch below, skipping the share.
                new MediaScanListener(getApplicationContext(), downloadedFile);
                if (downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                    noUseBanner.setVisibility(View.GONE);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                // FileProvider needs the authority to match a provider declared for the app and
                // the file to lie under that provider's configured paths. Otherwise getUriForFile
                // throws IllegalArgumentException, which the catch below handles.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Activity_Play_Video.this, getString(R.string.file_provider_authority), downloadedFile));

                startActivity(Intent.createChooser(intent, "Share via"));
                restartActivity(Activity_Play_Video.this);
            } catch (Exception e) {
                // With no file (a failed download) nothing is shared, and the dialog closes.
                downloadDialog.dismiss();
                noUseBanner.setVisibility(View.GONE);
            }


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the main thread before the download starts. Playback is paused and
                // stopped so the video does not keep running behind the dialog.
                downloadText.setText(getResources().getString(R.string.share_preview_download));
                showDownloadDialog();
                ExoPlayer exoPlayer = Activity_Play_Video.this.exoPlayer;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    Activity_Play_Video.this.exoPlayer.stop();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns the saved zip's path on success and null on any failure. Unpacking and the move to
     * the maker happen in onPostExecute on the main thread.
     */
    public final class TemplateDownloadTask extends AsyncTask<String, String, String> {
        public URL downloadUrl;


        @Override
        public String doInBackground(String... params) {
            int read;
            InputStream bufferedInputStream;
            OutputStream fileOutputStream;
            String[] urls = params;
            try {
                downloadUrl = new URL(urls[0]);
                downloadUrl.openConnection().connect();
                bufferedInputStream = new BufferedInputStream(downloadUrl.openStream(), 8192);
                // The zip is written to the directory named by Constant_App_Data.defaultText. The
                // unpacked template goes elsewhere, under the files video path.
                File file = new File(Constant_App_Data.defaultText + "/" + Activity_Play_Video.getFileNameFromURL(downloadUrl));
                if (file.isFile()) {
                    file.delete();
                }
                File templateDir = new File(Constant_App_Data.defaultText + "/" + Activity_Play_Video.getFileNameFromURL(downloadUrl).replace(".zip", ""));
                if (templateDir.isDirectory()) {
                    // File.delete removes a directory only when it is empty.
                    templateDir.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    try {
                        read = bufferedInputStream.read(buffer);
                    } catch (IOException e) {
                        // The connection dropped: the download ends as failed.
                        e.printStackTrace();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return null;
                    }
                    if (read != -1) {
                        total += read;
                        try {
                            // templateSize holds the total byte count as a string. For example,
                            // 512000 bytes read of 2048000 gives 51200000 / 2048000 = 25.
                            // Multiplying in long before dividing keeps precision and avoids int
                            // overflow. A non-numeric size throws NumberFormatException and a size
                            // of "0" throws ArithmeticException, both caught by the outer catch,
                            // so the task returns null.
                            publishProgress("" + (int) ((100L * total) / Long.parseLong(appData.templateSize)));
                            fileOutputStream.write(buffer, 0, read);
                        } catch (IOException e) {
                            // A failed write is only printed. The loop keeps reading, so the zip
                            // can end up short while the task still returns its path.
                            e.printStackTrace();
                        }
                        continue;
                    }
                    try {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            // The stream has ended, so both streams are closed and the task
                            // returns the zip's path. onPostExecute then does the unpacking.
                            return file.getPath();
                        } catch (IOException e2) {

                            e2.printStackTrace();
                            return null;
                        }
                    } catch (Throwable e3) {
                        // The rethrown throwable leaves the loop and, if it is an Exception,
                        // reaches the outer catch, which leads to a null result.
                        throw e3;
                    }
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // A failed download (no path) only closes the dialog: no template folder is made, so
            // the next tap downloads again.
            if (result == null) {
                downloadDialog.dismiss();
                noUseBanner.setVisibility(View.GONE);
                return;
            }
            try {
                // zipPath is rebuilt from downloadUrl the same way doInBackground built it, so it
                // names the file just written.
                String zipPath = Constant_App_Data.defaultText + "/" + Activity_Play_Video.getFileNameFromURL(this.downloadUrl);
                StringBuilder path = new StringBuilder();
                path.append(StoragePaths.getFilesVideoPath(Activity_Play_Video.this));
                path.append(appData.templateFolder);
                String separator = File.separator;
                path.append(separator);
                path.append(Activity_Play_Video.getFileNameFromURL(this.downloadUrl).replace(".zip", ""));
                File file = new File(path.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The destination gets a trailing separator before unpacking. The zip is deleted
                // only after unzip returns normally.
                ZipHelper.unzip(zipPath, path.append(separator).toString());
                new File(zipPath).delete();
            } catch (Error e) {
                if (Activity_Play_Video.this.downloadDialog.isShowing()) {
                    Activity_Play_Video.this.downloadDialog.dismiss();
                    noUseBanner.setVisibility(View.GONE);
                }
                Intent intent2 = new Intent(Activity_Play_Video.this, Activity_Video_Maker.class);
                Activity_Play_Video.this.startActivity(intent2);
                Activity_Play_Video.this.finish();
                return;
            } catch (Throwable e2) {
                if (Activity_Play_Video.this.downloadDialog.isShowing()) {
                    Activity_Play_Video.this.downloadDialog.dismiss();
                    noUseBanner.setVisibility(View.GONE);
                }
                Intent intent3 = new Intent(Activity_Play_Video.this, Activity_Video_Maker.class);
                Activity_Play_Video.this.startActivity(intent3);
                Activity_Play_Video.this.finish();
                throw e2;
            }
            // On a normal unzip, the dialog and banner are cleared, the maker opens, and this
            // screen finishes.
            if (Activity_Play_Video.this.downloadDialog.isShowing()) {
                Activity_Play_Video.this.downloadDialog.dismiss();
                noUseBanner.setVisibility(View.GONE);
            }
            Intent intent = new Intent(Activity_Play_Video.this, Activity_Video_Maker.class);
            Activity_Play_Video.this.startActivity(intent);
            Activity_Play_Video.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                downloadText.setText(getResources().getString(R.string.downloading_file));
                showDownloadDialog();
                ExoPlayer exoPlayer = Activity_Play_Video.this.exoPlayer;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    Activity_Play_Video.this.exoPlayer.stop();
                }
            } catch (Exception e) {


            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            try {
                values[0].equals("apply..99");
            } catch (Exception e) {

            }
            downloadText.setText(ListUtils.newBuilder("Downloading file...").append(values[0]).append("%").toString());
        }
    }
}
