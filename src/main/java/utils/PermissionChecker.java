/*
 * Static checks answer whether every needed permission is held. An instance wraps one activity to
 * ask for the missing ones, with the answer coming back to that activity under REQUEST_CODE.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permissions the gallery and the saved videos need: media images and video from
 * Android 13 on, external storage before it.
 */
public final class PermissionChecker {
    public static final int REQUEST_CODE = 100;

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public static String[] permissions() {
        // API 33 is Android 13, where the media permissions replace the storage ones.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static boolean allGranted(Context context) {
        for (String permission : permissions()) {
            // One denied permission is enough for false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldRequest() {
        return !allGranted(activity);
    }

    public void request() {
        // Asks for the whole set, granted ones included.
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
    }
}
