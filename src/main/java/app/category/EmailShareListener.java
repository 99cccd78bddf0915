/*
 * Opens an email composer addressed to the app's string-resource address, with the current song
 * and the activity's category in the subject, then closes the music info dialog.
 */
package app.category;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;
import com.beltario.lyrical.video.status.maker.app.R;

public final class EmailShareListener implements View.OnClickListener {
    public final Activity_Play_Video activity;

    @Override
    public void onClick(View view) {
        try {
            Intent i = new Intent("android.intent.action.SENDTO");
            i.setType("text/plain");
            // With mailto: data, only apps that handle that scheme can answer the SENDTO action.
            i.setData(Uri.parse("mailto:"));
            i.putExtra("android.intent.extra.EMAIL", new String[]{activity.getString(R.string.email)});
            i.putExtra("android.intent.extra.SUBJECT", "Song Name: " + activity.appData.song + " : " + activity.category);
            i.putExtra("android.intent.extra.TEXT", "Description : \n");
            activity.startActivity(Intent.createChooser(i, "Send email"));
        } catch (ActivityNotFoundException e) {
            // With no app able to take the intent, a short toast is shown instead.
            Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
        // Runs after the try and its catch, so the dialog closes whether or not a composer opened.
        activity.musicInfoDialog.cancel();
    }

    public EmailShareListener(Activity_Play_Video activity) {
        this.activity = activity;
    }
}
