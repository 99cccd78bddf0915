/*
 * Entry screen: it starts loading ads (an interstitial, the Mobile Ads SDK and an app-open ad),
 * shows loading animations and asks for runtime permissions before images are loaded. The start
 * button opens Activity_Category only when the network is available and no permission request is
 * still needed, and the move clears the task. While the screen is resumed, it registers
 * UpdateDataReceiver for ACTION_UPDATE_DATA by writing straight into LocalBroadcaster's receivers
 * and actions maps. onPause removes those same entries, so the two methods must keep both maps in
 * step, holding the receivers lock. Back opens an exit confirmation.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.appcompat.app.AppCompatActivity;

import app.category.DismissClickListener;
import app.category.PermissionClickListener;
import app.category.AdInitListener;
import app.category.SplashAdLoadCallback;
import app.category.AdsHelper;
import broadcast.LocalBroadcaster;

import java.util.ArrayList;

import utils.PermissionChecker;

import video.libs.Constant_App_Data;

public class Activity_Splash_Screen extends AppCompatActivity implements View.OnClickListener {
    public static boolean adShown;

    public Constant_App_Data appData;
    public AppOpenAd appOpenAd = null;
    public SplashAdLoadCallback appOpenCallback;
    public TextView startButton;
    public PermissionChecker permissionChecker;
    public long lastAdLoadTime = 0L;
    public LottieAnimationView loadingAnimation;
    /**
     * One receiver instance lives as long as the activity, so the entries added in onResume can be
     * found by identity and removed in onPause.
     */
    public final UpdateDataReceiver updateReceiver = new UpdateDataReceiver();

    @SuppressLint("InlinedApi")
    @Override
    public final void onBackPressed() {
        try {

            // The positive button is labelled No and only cancels notification 1001, so the app
            // stays open; the negative button, Yes, cancels the same notification and then
            // finishes.
            AlertDialog.Builder exitAppDialogBuilder = new AlertDialog.Builder(
                    Activity_Splash_Screen.this,
                    R.style.Theme_MovieMaker_AlertDialog).
                    setMessage("Are you sure you want to exit ?").
                    setPositiveButton("No", new CancelNotificationListener()).
                    setNegativeButton("Yes", new ExitAppListener());
            exitAppDialogBuilder.create().show();

        } catch (Exception ignored) {

        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.txt_app_start) {
            try {

                // The checks run in order: network first, then permissions. Each failure returns
                // without navigating, and in the permission case the request is made again.
                if (!Constant_App_Data.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Please check your data(internet) connection !!!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (this.permissionChecker.shouldRequest()) {
                    this.permissionChecker.request();
                    return;
                }

                // adsShown is reset to false before leaving; Activity_Share_Video reads this flag
                // to choose its back destination.
                appData.adsShown = Boolean.FALSE;

                Constant_App_Data.instance.setCallback(null);
                Intent intent = new Intent(this, Activity_Category.class);
                // The flags clear the existing stack ahead of the category screen, and finish
                // removes the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } catch (Exception ignored) {

            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Ad loading starts at creation: the interstitial through AdsHelper, SDK setup with
        // AdInitListener, and a portrait app-open ad for the openAds unit, whose result goes to
        // SplashAdLoadCallback.
        AdsHelper.loadInterstitial(Activity_Splash_Screen.this);
        MobileAds.initialize(Activity_Splash_Screen.this, new AdInitListener());
        appOpenCallback = new SplashAdLoadCallback(Activity_Splash_Screen.this);
        AdManagerAdRequest req = new AdManagerAdRequest.Builder().build();
        AppOpenAd.load(Activity_Splash_Screen.this, getResources().getString(R.string.openAds), req, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenCallback);

        ImageView imgGifPLay = findViewById(R.id.img_gif_play);

        com.bumptech.glide.Glide.with(Activity_Splash_Screen.this).load(R.drawable.loading_gif_view).into(imgGifPLay);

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

        appData = Constant_App_Data.instance;
        permissionChecker = new PermissionChecker(this);
        // Images load right away only when no permission request is needed; otherwise loading
        // waits for onRequestPermissionsResult.
        if (this.permissionChecker.shouldRequest()) {
            this.permissionChecker.request();
        } else {
            Constant_App_Data.instance.loadImages();
        }

        startButton = findViewById(R.id.txt_app_start);
        loadingAnimation = findViewById(R.id.lottie_animation);

        startButton.setOnClickListener(this);
        // The start button begins hidden, with the loading animation showing.
        startButton.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public final void onPause() {
        // Unregisters: the receiver's entry list is taken out of receivers and each entry is
        // marked dead. For every action of each entry, matching entries are removed from that
        // action's list, and the action key is dropped once its list is empty. For example, a
        // single entry for ACTION_UPDATE_DATA leaves an empty list, so that key is removed.
        LocalBroadcaster localBroadcastManager = LocalBroadcaster.getInstance(this);
        UpdateDataReceiver broadcastReceiver = this.updateReceiver;
        synchronized (localBroadcastManager.receivers) {
            ArrayList receivers = localBroadcastManager.receivers.remove(broadcastReceiver);
            if (receivers != null) {
                for (int i = receivers.size() - 1; i >= 0; i--) {
                    LocalBroadcaster.FilterEntry receiver = (LocalBroadcaster.FilterEntry) receivers.get(i);
                    receiver.dead = true;
                    for (int j = 0; j < receiver.filter.countActions(); j++) {
                        String action = receiver.filter.getAction(j);
                        ArrayList receivers2 = (ArrayList) localBroadcastManager.actions.get(action);
                        if (receivers2 != null) {
                            // The loop runs backward so that remove(k) shifts only entries that
                            // have already been checked.
                            for (int k = receivers2.size() - 1; k >= 0; k--) {
                                LocalBroadcaster.FilterEntry actionReceiver = (LocalBroadcaster.FilterEntry) receivers2.get(k);
                                if (actionReceiver.receiver == broadcastReceiver) {
                                    actionReceiver.dead = true;
                                    receivers2.remove(k);
                                }
                            }
                            if (receivers2.size() <= 0) {
                                localBroadcastManager.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    @TargetApi(23)
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Images are loaded whenever no request is still needed, whichever result arrived.
        if (!permissionChecker.shouldRequest()) {
            Constant_App_Data.instance.loadImages();
        }
        // Results are empty when the permission request was interrupted
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only grantResults[0] is checked. If it is denied, a full-screen dialog offers Later,
            // which dismisses it, and a second button handled by PermissionClickListener, which
            // receives both this activity and the dialog.
            Dialog dialog = new Dialog(Activity_Splash_Screen.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // FEATURE_NO_TITLE must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_permission);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog don't close it, so the user has to choose one of its
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            Button btnLater = dialog.findViewById(R.id.btn_later);
            Button btnDoThis = dialog.findViewById(R.id.btn_do_this);
            btnLater.setOnClickListener(new DismissClickListener(dialog));
            btnDoThis.setOnClickListener(new PermissionClickListener(Activity_Splash_Screen.this, dialog));
            dialog.show();
        }
    }

    public final void onResume() {
        getApplicationContext();
        boolean referrerHandled = Constant_App_Data.referrerHandled;
        Constant_App_Data.logMemoryUsage();
        super.onResume();
        // Registers: one FilterEntry for ACTION_UPDATE_DATA is added to this receiver's list and
        // to the list for each action in the filter; lists are created with capacity 1 the first
        // time they are needed. A second onResume without an onPause adds another entry, and
        // onPause removes every entry.
        LocalBroadcaster localBroadcastManager = LocalBroadcaster.getInstance(this);
        UpdateDataReceiver broadcastReceiver = this.updateReceiver;
        IntentFilter intentFilter = new IntentFilter("ACTION_UPDATE_DATA");
        synchronized (localBroadcastManager.receivers) {
            LocalBroadcaster.FilterEntry receiver = new LocalBroadcaster.FilterEntry(intentFilter, broadcastReceiver);
            ArrayList list = (ArrayList) localBroadcastManager.receivers.get(broadcastReceiver);
            if (list == null) {
                list = new ArrayList(1);
                localBroadcastManager.receivers.put(broadcastReceiver, list);
            }
            list.add(receiver);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList receivers = (ArrayList) localBroadcastManager.actions.get(action);
                if (receivers == null) {
                    receivers = new ArrayList(1);
                    localBroadcastManager.actions.put(action, receivers);
                }
                receivers.add(receiver);
            }
        }
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Cancels only the notification with id 1001.
     */
    public final class CancelNotificationListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialogInterface, int i) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
        }
    }

    /**
     * Cancels notification 1001 as well, then finish closes the splash.
     */
    public final class ExitAppListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialogInterface, int i) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1001);
            finish();
        }
    }
}
