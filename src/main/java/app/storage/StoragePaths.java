/*
 * Central store of the app's storage locations and names. It covers a public Movies folder, an
 * app-specific external folder, cache and internal files folders, and category and template folder
 * names kept in mutable static fields. getCacheVideoPath, getFilesVideoPath and
 * getLovelyVideoExternalDir each create their LovelyVideo folder when it is missing. The temp,
 * status-maker and temp-zip helpers all build on getLovelyVideoExternalDir, so they land under the
 * app-specific external folder, not the public one.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;

@SuppressLint("DefaultLocale")
public final class StoragePaths {
    /**
     * Resolved once when the class loads, under the shared public Movies directory; nothing in
     * this class creates the folder.
     */
    public static File lovelyVideoDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES), "LovelyVideo");
    /**
     * The category names are plain mutable statics kept exactly as written, including case,
     * underscores and numeric suffixes, so assigning one changes the value every reader sees.
     */
    public static String newCategory = "New";
    public static String magicEffectCategory = "Magic_Effect1";
    public static String lyricsCategory = "Lyrics";
    public static String loveCategory = "Love";
    public static String birthdayCategory = "Happy_Birthday";
    public static String creativeMindCategory = "Creative_Mind";
    public static String particleCategory = "Particle1";
    /**
     * Same value as newCategory, so the two names select one category.
     */
    public static String latestCategory = "New";
    public static String ganeshaCategory = "ganesha1";
    public static String krishnaCategory = "Krishna";
    public static String anniversaryCategory = "Anniversary";
    public static String parentsCategory = "Mother_Father";
    public static String morningNightCategory = "Morning_night";
    public static String friendshipCategory = "Friendship";
    public static String congratulationCategory = "Congratulation";
    public static String dialogueCategory = "Dialogue";
    public static String babyCategory = "Baby";
    public static String weddingCategory = "Wedding";
    public static String englishCategory = "English";
    public static String punjabiCategory = "Panjabi";
    public static String bollywoodCategory = "Bollywood";
    public static String tamilCategory = "Tamil";
    public static String shivaCategory = "Shiva";
    public static String hanumanCategory = "Hanumanji";
    /**
     * Folder of the templates under the temp zip directory and under the files video path; a tap
     * copies it into selectedFileName, which the category feeds hand on as the template folder.
     */
    public static String fileName = "Templates";
    /**
     * Starts equal to fileName; being static and non-final, it keeps whatever was last assigned
     * for the rest of the process.
     */
    public static String selectedFileName = fileName;

    /**
     * Asks the context for its app-specific external files folder named LovelyVideo, creates it
     * with any parents if missing, and returns a new File for the same absolute path. The method
     * relies on getExternalFilesDir returning a folder and not null.
     */
    public static File getLovelyVideoExternalDir(Context context) {
        File internalStorage = new ContextWrapper(context).getExternalFilesDir("LovelyVideo");
        File folder = new File(internalStorage.getAbsolutePath());
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return new File(internalStorage.getAbsolutePath());
    }

    /**
     * Deletes depth-first, children before the directory, because File.delete only removes empty
     * directories. It returns false for a path that does not exist, and otherwise the result of
     * deleting the path itself. A child that fails to delete is not reported directly, but it
     * leaves its parent non-empty, so that parent's delete returns false.
     */
    public static boolean deleteRecursively(File path) {
        if (!path.exists()) {
            return false;
        }
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            // listFiles gives null on an I/O error, and an empty directory gives no entries;
            // either way the directory is deleted straight away.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteRecursively(file);
                }
            }

            return path.delete();
        }

        return path.delete();
    }

    /**
     * The trailing separator lets callers append a file name directly, e.g.
     * <cacheDir>/LovelyVideo/ plus clip.mp4. Files here live in the app cache, which the system
     * may clear.
     */
    public static String getCacheVideoPath(Activity activity) {
        File appDir = new File(activity.getCacheDir().getAbsolutePath() + File.separator + "LovelyVideo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir.getAbsolutePath() + File.separator;
    }

    /**
     * Same layout as getCacheVideoPath, but under internal files storage, which the system does
     * not clear on its own.
     */
    public static String getFilesVideoPath(Activity activity) {
        File appDir = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "LovelyVideo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir.getAbsolutePath() + File.separator;
    }

    /**
     * Only builds the path; nothing here checks that a file exists there.
     */
    public static String getFfmpegPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ffmpeg";
    }

    /**
     * Only the LovelyVideo parent is created, by getLovelyVideoExternalDir. The .temp child, like
     * StatusMaker13 and .tempZIP below, is just a path the caller must create before use.
     */
    public static File getTempDir(Context context) {
        return new File(getLovelyVideoExternalDir(context), ".temp");
    }

    public static File getStatusMakerDir(Context context) {
        return new File(getLovelyVideoExternalDir(context), "StatusMaker13");
    }

    public static File getTempZipDir(Context context) {
        return new File(getLovelyVideoExternalDir(context), ".tempZIP");
    }
}
