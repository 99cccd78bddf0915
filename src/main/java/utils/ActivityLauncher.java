package utils;

import android.content.Intent;
import android.view.View;

/**
 * Starts an activity from the screen that shows the given view.
 */
public final class ActivityLauncher {
    public static void start(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}
