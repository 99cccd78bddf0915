/*
 * Plays a finished video in a looping ExoPlayer view and offers to share it with a chosen app or
 * through the system chooser. The video path arrives as the EXTRA_TEXT string of the launching
 * intent. onCreate reads that path, starts a media scan of the file, adds a banner ad, wires the
 * share buttons and may show a rate dialog. onStart finds a MediaStore content URI for the file
 * and builds a new player, and onStop releases it, so each visible period has its own player.
 * Shares send a FileProvider URI for the same file with a text that ends in the store link; back
 * navigation depends on the shared adsShown flag.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import app.category.ShareVideoPlayerListener;
import app.category.RateConfig;
import app.category.AdsHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import utils.ActivityLauncher;

import video.libs.Constant_App_Data;

public class Activity_Share_Video extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the shared singleton; only its adsShown flag is read here, to choose where back
     * navigation goes.
     */
    public Constant_App_Data appData;
    public File videoFile;
    /**
     * This is the start of shareText; onCreate appends the store link built from this package
     * name.
     */
    public String shareMessage = "Click app link to download app\n";
    public String videoPath;
    public String shareText;
    public ProgressBar progressBar;
    public PlayerView playerView;
    public ExoPlayer player;
    public Uri videoUri;

    @Override
    @SuppressLint("WrongConstant")
    public final void onBackPressed() {
        // When adsShown is true, back goes to Activity_Creation, otherwise to Activity_Category;
        // both branches clear the top of the stack and finish this screen so it is not left
        // behind.
        if (appData.adsShown) {
            Intent intent = new Intent(this, Activity_Creation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.start(playerView, intent);
            finish();
        } else {
            Intent intent = new Intent(this, Activity_Category.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.start(playerView, intent);
            finish();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Each app button passes a package name and a display name to shareToApp; the
            // share-all case builds the same SEND intent without setPackage, so any app that
            // accepts video can be picked.
            case R.id.lin_facebook_view:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.lin_instagram_view:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.lin_share_all_view:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                // FileProvider.getUriForFile gives receivers a content URI instead of a raw path,
                // and it throws if the provider's configured paths don't cover videoFile's
                // directory.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), videoFile));
                startActivity(Intent.createChooser(intent, "Share via"));
                return;
            case R.id.lin_whatsapp_view:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            default:
                return;
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);

        try {
            // Make fullscreen
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Transparent status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            getSupportActionBar().hide();
        } catch (Exception error) {
            error.printStackTrace();
        }

        try {
            LinearLayout adView = findViewById(R.id.ad_view_container);
            // If the banner fails, the exception is swallowed and the share screen still works
            // without an ad.
            AdsHelper.addSmartBanner(Activity_Share_Video.this, adView);
        } catch (Exception ignored) {

        }

        shareText = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
        CardView cv_exo_player_preview = findViewById(R.id.card_view_exo_player_preview);
        appData = Constant_App_Data.instance;
        // The extra is required: without it videoPath is null, and new File(null) throws a
        // NullPointerException.
        videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        videoFile = new File(videoPath);

        // The client connects as soon as it is built and disconnects itself when the scan
        // finishes, so no reference to it needs to be kept.
        new MediaScannerClient(getApplicationContext(), new File(videoPath));
        playerView = findViewById(R.id.exo_player_video_detail);
        progressBar = findViewById(R.id.progressBar_exoplayer);
        getWindow().setFormat(PixelFormat.UNKNOWN);

        Util.getUserAgent(this, "SimpleDashExoPlayer");
        // The shutter view is looked up by its name at run time instead of through R, and it is
        // given a custom background.
        int id = getResources().getIdentifier("exo_shutter", "id", getPackageName());
        View controllerView = findViewById(id);
        controllerView.setBackgroundResource(R.drawable.shuter_bg_exo_player);
        findViewById(R.id.lin_facebook_view).setOnClickListener(this);
        findViewById(R.id.lin_whatsapp_view).setOnClickListener(this);
        findViewById(R.id.lin_instagram_view).setOnClickListener(this);
        findViewById(R.id.lin_share_all_view).setOnClickListener(this);

        TextView btnHomeScreen = findViewById(R.id.txt_share_video_home_btn);
        btnHomeScreen.setOnClickListener(v -> {
            Intent intent = new Intent(Activity_Share_Video.this, Activity_Category.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.start(playerView, intent);
            finish();
        });

        ImageView backButton = findViewById(R.id.img_back_btn);
        backButton.setOnClickListener(v -> onBackPressed());

        try {
            // The rate dialog shows unless SP_KEY_RATE_APP has been stored as false; the default
            // is true, so it shows when nothing is stored yet, and any exception here is ignored.
            boolean bool = getSharedPreferences("SP_RATE_LIBRARY", MODE_PRIVATE).getBoolean("SP_KEY_RATE_APP", true);
            if (bool) {
                getResources().getColor(R.color.colorAccent);
                RateConfig.showRateDialog(Activity_Share_Video.this);
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releases the current player when the activity receives a new intent.
        this.player.release();
    }

    public final void onPause() {
        super.onPause();
        // Pauses and stops playback when the screen leaves the foreground; any exception from the
        // player is swallowed.
        try {
            this.player.setPlayWhenReady(false);
            this.player.stop();
        } catch (Exception ignored) {
        }
    }

    public final void onResume() {
        try {
            getApplicationContext();
            boolean referrerHandled = Constant_App_Data.referrerHandled;
            Constant_App_Data.logMemoryUsage();
            super.onResume();
        } catch (Exception ignored) {
        }
    }

    public final void onStart() {
        super.onStart();
        Uri uri = null;
        Context context = getApplicationContext();
        String pathName = videoFile.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{pathName}, null);
        if (c != null && c.moveToFirst()) {

            int id = c.getInt(c.getColumnIndex("_id"));
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + id);

        } else if (videoFile.exists()) {

            ContentValues valuesv = new ContentValues();
            valuesv.put("_data", pathName);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, valuesv);

        }

        // The cursor is closed on both branches, after the id has been read.
        if (c != null) {
            c.close();
        }

        videoUri = uri;
        // A new player is built on every onStart; it is paired with the release in onStop.
        player = new ExoPlayer.Builder(Activity_Share_Video.this).build();

        boolean referrerHandled = Constant_App_Data.referrerHandled;

        Util.getUserAgent(this, "Lovely");
        new HashMap<>();
        playerView.setPlayer(player);

        MediaItem mediaItem = new MediaItem.Builder().setUri(videoUri).build();
        Objects.requireNonNull(player);
        player.setMediaItems(Collections.singletonList(mediaItem));
        // Playback starts as soon as the player is prepared, from position 0 of the only item, and
        // loops that item with REPEAT_MODE_ALL.
        player.setPlayWhenReady(true);
        player.seekTo(0, 0L);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.hideController();
        playerView.setResizeMode(0);
        playerView.setUseController(true);
        player.prepare();


        player.addListener(new ShareVideoPlayerListener(this));
    }

    public final void onStop() {
        super.onStop();
        // Releases the player built in onStart; the null check covers a stop when no player was
        // built.
        if (player != null) {
            this.player.release();
        }
    }

    @SuppressLint("ShowToast")
    public final void shareToApp(String packageName, String appName) {
        boolean isAppInstalled;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (Exception e) {
            isAppInstalled = false;
        }
        if (isAppInstalled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", shareText);
            intent.setPackage(packageName);
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), videoFile));
            startActivity(Intent.createChooser(intent, "Share via"));
            return;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_Share_Video.this,
                R.style.Theme_MovieMaker_AlertDialog);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage(appName + " App not found");
        alertDialogBuilder.setPositiveButton("OK", new ShareWarningDismissListener());
        alertDialogBuilder.show();

    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Connects to the media scanner when it is built, scans the one stored path once the
     * connection is up, and disconnects when the scan finishes. The null MIME type lets the
     * scanner infer the type from the file extension.
     */
    public final class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection connection;
        public String path;

        public MediaScannerClient(Context context, File file) {
            path = file.getAbsolutePath();
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        public final void onMediaScannerConnected() {
            this.connection.scanFile(this.path, null);
        }

        public final void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }
}
