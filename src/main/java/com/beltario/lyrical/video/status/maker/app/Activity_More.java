/*
 * Builds a menu screen with four actions (rate the app, browse the publisher's other apps in the
 * store, share the app, and open the privacy policy). Each action has a text label and an icon
 * that carry identical click handlers. onCreate first draws the layout under a transparent status
 * bar and hides the action bar, then adds a banner ad and wires every view. Leaving the screen,
 * whether by the on-screen back image or the system back key, just finishes the activity.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.category.AdsHelper;
import app.category.RateConfig;

import androidx.appcompat.app.AppCompatActivity;

import video.libs.Constant_App_Data;

public class Activity_More extends AppCompatActivity {


    /**
     * View references are filled in onCreate and stay null until it runs, so code that reads them
     * must come after setContentView.
     */
    public ImageView backButton;
    public TextView rateAppText, moreAppText, shareApp, privacyPolicyText;
    public ImageView rateAppIcon, moreAppIcon, shareAppIcon, privacyPolicyIcon;
    

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // The window setup has its own try, so a theme without an action bar only skips this
        // block: getSupportActionBar() then returns null, and the hide call throws. The views
        // below are still wired.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception here, such as a view id missing from the layout, stops the wiring at that
        // point. Listeners attached before it keep working and the rest stay unset, with nothing
        // reported.
        try {
            backButton = findViewById(R.id.img_back_btn);
            RelativeLayout relAds = findViewById(R.id.rel_ads);
            LinearLayout adContainer = findViewById(R.id.ad_view_container);
            // The banner goes in before any listener is attached, so a failure inside the ad call
            // leaves every action below inert.
            AdsHelper.addBanner300x250(this, adContainer);
            backButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("InlinedApi")
                @Override
                public void onClick(View view) {
                    // onBackPressed is overridden below to call finish, so this image closes the
                    // screen the same way the system back key does.
                    onBackPressed();
                }
            });
            rateAppText = findViewById(R.id.txt_rate_app);
            moreAppText = findViewById(R.id.txt_more_app);
            shareApp = findViewById(R.id.txt_share_app);
            privacyPolicyText = findViewById(R.id.txt_privacy_policy);
            rateAppIcon = findViewById(R.id.img_rate_app);
            moreAppIcon = findViewById(R.id.img_more_app);
            shareAppIcon = findViewById(R.id.img_share_app);
            privacyPolicyIcon = findViewById(R.id.img_privacy_policy);
            // The whole handler sits in a try with an empty catch, so a failure while building the
            // rating dialog leaves the screen unchanged and silent.
            rateAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        getResources().getColor(R.color.colorAccent);
                        RateConfig.showRateDialog(Activity_More.this);
                    } catch (Exception e) {
                    }
                }
            });
            moreAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean referrerHandled = Constant_App_Data.referrerHandled;
                    // The market: scheme hands the search to whatever store app claims it. When no
                    // app can handle it, startActivity throws ActivityNotFoundException, and the
                    // user sees a long toast instead.
                    Uri marketUri = Uri.parse("market://search?q=pub:Example+Publisher");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Activity_More.this, "You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            shareAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The share is a plain-text ACTION_SEND offered through a chooser. Its
                        // body is a short recommendation line followed by the store's details
                        // address with this app's package name as the id value, each part
                        // surrounded by blank lines.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                        String shareMessage = "\nLet me recommend you this application\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {

                    }
                }
            });
            privacyPolicyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The privacy screen is started as a new activity on top, so backing out of it
                    // returns here.
                    Intent intent = new Intent(Activity_More.this, Activity_Privacy_Policy.class);
                    startActivity(intent);
                }
            });
            // The text labels repeat the icon handlers line for line. Changing one action means
            // changing both copies, or the label and icon will act differently.
            rateAppText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        getResources().getColor(R.color.colorAccent);
                        RateConfig.showRateDialog(Activity_More.this);
                    } catch (Exception e) {
                    }
                }
            });
            moreAppText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean referrerHandled = Constant_App_Data.referrerHandled;
                    Uri marketUri = Uri.parse("market://search?q=pub:Example+Publisher");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Activity_More.this, "You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            shareApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                        String shareMessage = "\nLet me recommend you this application\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {

                    }
                }
            });
            privacyPolicyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Activity_More.this, Activity_Privacy_Policy.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * The override only calls finish, so back always ends this screen.
     */
    @Override
    public final void onBackPressed() {
        finish();
    }
}
