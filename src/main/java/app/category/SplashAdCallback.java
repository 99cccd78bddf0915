/*
 * Reacts to the splash screen's full-screen ad closing, showing or failing to show. On dismissal
 * it clears the activity's ad reference and the static adShown flag. With a network connection it
 * then either runs the pending permission request or opens Activity_Category and finishes the
 * splash screen; without one it shows the start button and a toast.
 */
package app.category;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.beltario.lyrical.video.status.maker.app.Activity_Category;
import com.beltario.lyrical.video.status.maker.app.Activity_Splash_Screen;

import video.libs.Constant_App_Data;

public final class SplashAdCallback extends FullScreenContentCallback {
    public final Activity_Splash_Screen splashScreen;

    public SplashAdCallback(Activity_Splash_Screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        splashScreen.appOpenAd = null;
        Activity_Splash_Screen.adShown = false;
        try {
            if (Constant_App_Data.isNetworkAvailable(splashScreen.getApplicationContext())) {
                // Repeats the outer check, so the else below runs only if the connection drops
                // between the two calls.
                if (Constant_App_Data.isNetworkAvailable(splashScreen.getApplicationContext())) {
                    // A pending permission request runs instead of leaving the splash screen.
                    if (splashScreen.permissionChecker.shouldRequest()) {
                        splashScreen.permissionChecker.request();
                    } else {
                        splashScreen.appData.adsShown = Boolean.FALSE;
                        Constant_App_Data.instance.setCallback(null);
                        Intent intent = new Intent(splashScreen, Activity_Category.class);
                        // setFlags replaces any flags on the new intent, and CLEAR_TOP is then
                        // added to CLEAR_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        splashScreen.startActivity(intent);
                        splashScreen.finish();
                    }
                } else {
                    Toast.makeText(splashScreen.getApplicationContext(),
                            "Please check your data(internet) connection !!!", Toast.LENGTH_LONG).show();
                }
            } else {
                splashScreen.startButton.setVisibility(View.VISIBLE);
                splashScreen.loadingAnimation.setVisibility(View.GONE);
                Toast.makeText(splashScreen.getApplicationContext(),
                        "Please check your data(internet) connection !!!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
        // These lines run after every branch, including the one that has just started the category
        // screen and finished this one.
        Constant_App_Data.referrerHandled = false;
        this.splashScreen.startButton.setVisibility(View.VISIBLE);
        this.splashScreen.loadingAnimation.setVisibility(View.GONE);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Set while the ad is on screen; the dismissal callback sets it back to false.
        Activity_Splash_Screen.adShown = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed ad leaves the user on the splash screen with the start button available; no
        // navigation happens here.
        splashScreen.startButton.setVisibility(View.VISIBLE);
        splashScreen.loadingAnimation.setVisibility(View.GONE);
    }
}
