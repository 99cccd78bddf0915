/*
 * Cancels the dialog whose button was pressed; it serves as the exit dialog's No button.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
