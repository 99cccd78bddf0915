/*
 * Receives the progress and outcome of an FFmpeg run started for Activity_Video_Maker. Progress
 * updates the activity's percentage text, and failure only logs and closes the progress dialog.
 * Success closes that dialog, clears the activity's shared selection state and shows a full-screen
 * dialog naming the saved file. The dialog's button opens Activity_Share_Video with the output
 * path and finishes the maker activity.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.devyk.ffmpeglib.callback.ExecuteCallback;
import com.devyk.ffmpeglib.entity.LogMessage;
import com.beltario.lyrical.video.status.maker.app.Activity_Share_Video;
import com.beltario.lyrical.video.status.maker.app.Activity_Video_Maker;
import com.beltario.lyrical.video.status.maker.app.R;

import java.util.ArrayList;

public final class VideoExportCallback implements ExecuteCallback {
    public final Activity_Video_Maker activity;

    public VideoExportCallback(Activity_Video_Maker activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(long l) {
    }

    @Override
    public void onFailure(long l, String s) {
        Log.e("Command", "onFailure " + s);
        try {
            // The dialog may be absent or already closed, so it is checked before cancelling; any
            // error is printed rather than passed on.
            if (activity.ffmpegDialog != null && activity.ffmpegDialog.isShowing()) {
                activity.ffmpegDialog.cancel();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onFFmpegExecutionMessage(LogMessage logMessage) {
        Log.e("Command", "onFFmpegExecutionMessage " + logMessage);
    }

    @Override
    public void onProgress(float v) {
        try {
            // The value is truncated, so 42.9 is shown as "42 %".
            int progress = (int) v;
            Log.e("Command", "onProgress " + progress);
            activity.percentageText.setText(progress + " %");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onStart(Long l) {
    }

    @Override
    public void onSuccess(long l) {
        if (activity.ffmpegDialog != null && activity.ffmpegDialog.isShowing()) {
            activity.ffmpegDialog.cancel();
        }
        try {
            // The static lists are emptied before being replaced, so any other reference still
            // holding the old lists also sees them empty; selectedIndex goes back to 0.
            activity.appData.selectedPaths.clear();
            activity.appData.clearCache();
            Activity_Video_Maker.thumbnailSlots.clear();
            Activity_Video_Maker.selectedPaths.clear();
            Activity_Video_Maker.imagePaths.clear();
            Activity_Video_Maker.thumbnailSlots = new ArrayList<>();
            Activity_Video_Maker.selectedPaths = new ArrayList<>();
            Activity_Video_Maker.imagePaths = new ArrayList<>();
            Activity_Video_Maker.selectedIndex = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reset whether or not the clearing above succeeded.
        activity.appData.adsShown = Boolean.FALSE;
        final Dialog savedDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The no-title feature must be requested before setContentView.
        savedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        savedDialog.setContentView(R.layout.saved_video_alert);
        savedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog do not close it.
        savedDialog.setCanceledOnTouchOutside(false);
        TextView textView = savedDialog.findViewById(R.id.txt_permission_des);
        // Shows the output path that the activity wrote the video to.
        textView.setText("Video Saved Path : " + activity.outputPath);
        ((Button) savedDialog.findViewById(R.id.btn_do_this)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("InlinedApi")
            public final void onClick(View v) {
                savedDialog.dismiss();
                try {
                    Intent intent = new Intent(activity, Activity_Share_Video.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The path is sent under the standard Intent.EXTRA_TEXT key.
                    intent.putExtra("android.intent.extra.TEXT", activity.outputPath);
                    activity.startActivity(intent);
                    activity.finish();
                    // The interstitial is shown after this activity starts finishing. Any failure
                    // is only printed.
                    AdsHelper.showInterstitial(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        savedDialog.show();
    }
}
