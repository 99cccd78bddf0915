/*
 * Closes the app-not-found warning dialog in Activity_Share_Video when its OK button is pressed.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.content.DialogInterface;

public final class ShareWarningDismissListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
