/*
 * Shows a policy page bundled in the app's assets inside a full-screen WebView, with a transparent
 * status bar and no action bar. onCreate finds the views and then calls loadPolicyPage, which
 * shows the progress bar, sets up the WebView and passes its page events to PrivacyWebViewClient.
 * The on-screen back arrow, the toolbar home item and the system back key all close the screen
 * through onBackPressed. onPause and onResume forward to the WebView so it pauses and resumes with
 * the activity.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.category.PrivacyWebViewClient;

public class Activity_Privacy_Policy extends AppCompatActivity {
    public ImageView backButton;
    public ProgressBar progressBar;
    public WebView webView;

    public final void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        // If window styling fails, for example when getSupportActionBar returns null, the error is
        // printed and skipped, so the page still loads.
        try {
            // Make fullscreen
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            // Transparent status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            getSupportActionBar().hide();
        } catch (Exception error) {
            error.printStackTrace();
        }


        // These lookups need setContentView to have run first; onPause and onResume use webView
        // directly, so a missing id would throw there.
        backButton = findViewById(R.id.img_back_btn);
        progressBar = findViewById(R.id.progress_bar_privacy_policy);
        webView = findViewById(R.id.webView_privacy_policy);

        backButton.setOnClickListener(v -> onBackPressed());

        // An exception from the WebView setup or the page load is printed, and the screen stays
        // open.
        try {
            webView.setClickable(true);
            webView.setFocusableInTouchMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            loadPolicyPage();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, so the
        // order is reversed on the way back.
        webView.onPause();
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    public final void loadPolicyPage() {
        // The bar is made visible before the load starts so the wait shows on screen.
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.loadUrl("file:///android_asset/privacy_video_maker_with_music_and_photo_editor.html");
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void onDestroy() {
        super.onDestroy();
    }
}
