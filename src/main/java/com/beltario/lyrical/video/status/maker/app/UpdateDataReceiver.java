/*
 * Receives the ACTION_UPDATE_DATA broadcasts the splash screen registers for, and does nothing
 * with them.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UpdateDataReceiver extends BroadcastReceiver {
    public final void onReceive(Context context, Intent intent) {
    }
}
