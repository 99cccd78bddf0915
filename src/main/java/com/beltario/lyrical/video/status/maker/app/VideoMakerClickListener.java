/*
 * Click handler that opens the text-editing screen from the video-maker activity held by the given
 * task, passing that activity's current texts as a JSON string extra.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public final class VideoMakerClickListener implements View.OnClickListener {
    public final Activity_Video_Maker.LoadConfigTask task;

    public VideoMakerClickListener(Activity_Video_Maker.LoadConfigTask task) {
        this.task = task;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public final void onClick(View view) {

        // The task's activity is the launching context and is also the source of the texts, so the
        // task must still reference a live activity when the click arrives.
        Intent intent = new Intent(this.task.activity, Activity_Edit_Text.class);
        // CLEAR_TOP removes any activities above an existing editor instance in the task, so that
        // instance comes to the front instead of a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving screen reads its data under the "TextJSON" key, and toString() serialises
        // the texts at the moment of the click.
        intent.putExtra("TextJSON", this.task.activity.texts.toString());
        this.task.activity.startActivity(intent);
        Log.e("Click", "Click");
    }
}
