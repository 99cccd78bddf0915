/*
 * Postpones the rate prompt: a click writes -1 as the last-ask time into the private
 * SP_RATE_LIBRARY preferences, then closes the dialog.
 */
package app.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class LaterClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public LaterClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("SP_RATE_LIBRARY", 0).edit();
        // RateClickListener writes the same key and value.
        editor.putLong("SP_KEY_LAST_ASK_TIME", -1);
        editor.apply();
        dialog.dismiss();
    }

}
