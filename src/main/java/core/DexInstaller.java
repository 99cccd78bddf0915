package core;

import android.content.Context;

/**
 * Installs the APK's secondary dex files. The app needs Android 5 (API 21) or later, whose runtime
 * loads every classes*.dex of the APK itself, so there is nothing left to install.
 */
public final class DexInstaller {
    public static void install(Context context) {
    }
}
