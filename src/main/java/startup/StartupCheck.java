package startup;

import android.content.Context;

import utils.PermissionChecker;

/**
 * Decides at application start whether the gallery can be indexed yet: without the storage
 * permissions the media index can't be read, and the splash loads it once they are granted.
 */
public final class StartupCheck {
    private final Context context;

    public StartupCheck(Context context) {
        this.context = context;
    }

    public boolean shouldSkipImageLoading() {
        return !PermissionChecker.allGranted(context);
    }
}
