/*
 * Handles the rate button of a rating dialog: it turns off the rate flag, resets the last-ask
 * time, then either opens the app's Play Store page or shows the given message, and closes the
 * dialog.
 */
package app.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class RateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int rating;
    public final String message;
    public final Dialog dialog;

    public RateClickListener(Activity activity,String message, Dialog dialog) {
        this.activity = activity;
        this.rating = 4;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Two editors on the same file each write one key, and both writes go through the
        // asynchronous apply.
        SharedPreferences.Editor editor =activity.getSharedPreferences("SP_RATE_LIBRARY", 0).edit();
        editor.putBoolean("SP_KEY_RATE_APP", false);
        editor.apply();
        SharedPreferences.Editor editor2 =activity.getSharedPreferences("SP_RATE_LIBRARY", 0).edit();
        editor2.putLong("SP_KEY_LAST_ASK_TIME", -1);
        editor2.apply();

        int ratingStar = this.rating;
        // Any value outside 1 to 5 falls back to 1.
        if (ratingStar < 1 || ratingStar > 5) {
            ratingStar = 1;
        }
        // The rating is fixed at 4, so the Play Store opens only when the stars chosen
        // (RateConfig.rating) are 4 or more. Otherwise only the message toast is shown.
        if (RateConfig.rating >= ratingStar) {

            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
        }
        // The dialog closes on every path, including both toast cases.
        this.dialog.dismiss();
    }
}
