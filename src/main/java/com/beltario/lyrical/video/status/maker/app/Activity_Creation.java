/*
 * Lists the videos stored under StoragePaths.lovelyVideoDir in a two-column grid. onCreate first
 * broadcasts MEDIA_MOUNTED for that folder to request a media rescan, then styles the window and
 * adds a banner. It then queries MediaStore for videos whose path contains the folder path, newest
 * first. Rows whose file no longer exists are dropped, and the rest become VideoItem entries
 * handed to VideoAdapter. decrypt is a separate static helper that returns a server address
 * string.
 */
package com.beltario.lyrical.video.status.maker.app;

import util.ListUtils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import base.BaseActivity;

import app.category.AdsHelper;
import app.gallery.VideoAdapter;
import app.storage.StoragePaths;

import model.VideoItem;
import app.category.SpacingItemDecoration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import video.libs.view.EmptyRecyclerView;

public class Activity_Creation extends BaseActivity {
    public static final int       START_INDEX = 0;
    /**
     * Filled once in onCreate; the same list object is handed to VideoAdapter.
     */
    public        ArrayList<VideoItem> video;
    public        EmptyRecyclerView       video_recycler_view;

    // Decrypts the bundled value; on failure the encoded text is returned as is
    public static String decrypt() {
        // The setting template.server (a system property) gives the template server's base address
        // when it is set; otherwise the built-in address is used.
        String server = System.getProperty("template.server");
        if (server != null) {
            return server;
        }
        try {
            // DESKeySpec takes only the first 8 bytes of the key material it is given.
            SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF8")));
            // Flag 0 is Base64.DEFAULT; the decoded bytes are the ciphertext.
            byte[] decode = Base64.decode("gb2lMhS8BVvd294ZF3wNXCWkV2uraRodnjGiRPQp3xWYQEteifVNlJQ/qgntAhOAC91Kuui00fDV5vtzFdHZC4QSPPEJuD6GP5/B90r5ggn2IhuUEWT4xyL3xCJHBiWi", 0);
            // "DES" alone leaves mode and padding to the provider's defaults, and these must match
            // how the value was encrypted or doFinal throws BadPaddingException.
            Cipher instance = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, generateSecret);
            // The plaintext bytes become a String in the platform default charset, UTF-8 on
            // Android.
            return new String(instance.doFinal(decode));
        } catch (InvalidKeyException e) {
            // Each checked failure is only logged; control then falls through to the fallback
            // return below.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (InvalidKeySpecException e3) {
            e3.printStackTrace();
        } catch (NoSuchAlgorithmException e4) {
            e4.printStackTrace();
        } catch (BadPaddingException e5) {
            e5.printStackTrace();
        } catch (NoSuchPaddingException e6) {
            e6.printStackTrace();
        } catch (IllegalBlockSizeException e7) {
            e7.printStackTrace();
        }
        return "gb2lMhS8BVvd294ZF3wNXCWkV2uraRodnjGiRPQp3xWYQEteifVNlJQ/qgntAhOAC91Kuui00fDV5vtzFdHZC4QSPPEJuD6GP5/B90r5ggn2IhuUEWT4xyL3xCJHBiWi";
    }

    public final void onBackPressed() {
        finish();
    }

    public final void onCreate(Bundle bundle) {
        try {
            // Runs before super.onCreate; the catch keeps a refused or failing broadcast from
            // stopping the screen from opening.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                    Uri.fromFile(StoragePaths.lovelyVideoDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_creation);
        try {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            getSupportActionBar().hide();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Unlike in Activity_Category, the banner call is wrapped here, so a failure is
            // swallowed and setup continues.
            AdsHelper.addSmartBanner(this, (LinearLayout) findViewById(R.id.ad_view_container));
        } catch (Exception unused) {
        }
        video_recycler_view = findViewById(R.id.recycler_view_creation);
        video = new ArrayList<>();
        // The selection is a LIKE match with wildcards on both sides, so for a folder /a/b it
        // matches /a/b/x.mp4 and also any path that merely contains /a/b, such as /a/b2/y.mp4.
        // Results are sorted newest first by datetaken.
        Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"},
                ListUtils.newBuilder("_data like '%").append(StoragePaths.lovelyVideoDir.getAbsolutePath()).append("%'").toString(), null, "datetaken DESC");
        // moveToFirst is false for an empty result, so the loop is skipped and the list stays
        // empty.
        if (query.moveToFirst()) {
            // Column indexes are looked up once and reused for every row.
            int columnIndex = query.getColumnIndex("duration");
            int columnIndex2 = query.getColumnIndex("_data");
            int columnIndex3 = query.getColumnIndex("title");
            int columnIndex4 = query.getColumnIndex("datetaken");
            do {
                VideoItem item = new VideoItem();
                item.duration = query.getLong(columnIndex);
                item.path = query.getString(columnIndex2);
                item.title = query.getString(columnIndex3);
                query.getLong(columnIndex4);
                // Rows whose file is gone from disk are skipped, so only existing files reach the
                // adapter.
                if (new File(item.path).exists()) {
                    video.add(item);
                }
            } while (query.moveToNext());
        }
        query.close();
        // Two cells per row; the gap between cells is the dimen resource converted to whole
        // pixels.
        video_recycler_view.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        video_recycler_view.setEmptyView(findViewById(R.id.lin_no_img_view));
        video_recycler_view.setItemAnimator(new DefaultItemAnimator());
        video_recycler_view.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_6_2)));
        video_recycler_view.setAdapter(new VideoAdapter(this, video));
        // The back arrow goes through onBackPressed, which only finishes this activity.
        findViewById(R.id.img_back_btn).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity_Creation.this.onBackPressed();
            }
        });
    }

    /**
     * Both onCreateView overloads only delegate to the superclass, so view inflation behaves as in
     * BaseActivity.
     */
    @Override
    public final View onCreateView(View parent, String string, Context context, AttributeSet atributeSet) {
        return super.onCreateView(parent, string, context, atributeSet);
    }

    @Override
    public final View onCreateView(String string, Context context, AttributeSet atributeSet) {
        return super.onCreateView(string, context, atributeSet);
    }
}
