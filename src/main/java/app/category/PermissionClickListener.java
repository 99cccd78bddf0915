/*
 * Click handler for a permission dialog that closes the dialog, opens this app's system settings
 * page so the user can grant permissions, and shows a toast asking for them.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.beltario.lyrical.video.status.maker.app.Activity_Splash_Screen;

public final class PermissionClickListener implements View.OnClickListener {

    private final Activity_Splash_Screen activity;
    private final Dialog dialog;

    public PermissionClickListener(Activity_Splash_Screen activity,Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page, using the
        // splash activity's package name.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        Toast.makeText(activity.getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();

    }
}
