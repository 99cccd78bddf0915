/*
 * Application subclass holding process-wide state shared between screens: the chosen images and
 * paths, the current template and song details, and an index of device images grouped by gallery
 * bucket. attachBaseContext hands the application to DexInstaller.install before onCreate runs.
 * onCreate publishes the object in the static instance field and builds the image index unless the
 * startup check says to skip it. It then records the first launch time in the default shared
 * preferences and starts the Mobile Ads SDK and the app-open ad manager.
 */
package video.libs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.google.android.gms.ads.MobileAds;
import com.beltario.lyrical.video.status.maker.app.Activity_Creation;
import com.beltario.lyrical.video.status.maker.app.AppOpenManager;
import com.beltario.lyrical.video.status.maker.app.R;

import core.CoreApplication;
import core.DexInstaller;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import model.AudioTrack;
import model.ImageItem;

import startup.StartupCheck;

public class Constant_App_Data extends CoreApplication {
    public static String ggClientToken = "";

    /**
     * Final list that is only cleared or trimmed. removeImageAt takes entries out one at a time
     * and lowers the removed item's selectionCount; clearCache empties the list without touching
     * the counts.
     */
    public final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public ArrayList<String> bucketIds;
    public AudioTrack callback;
    /**
     * Null until loadImages runs; it stays null if onCreate skips loading. getImagesForBucket
     * dereferences it without a check, so loadImages must have run first.
     */
    public HashMap<String, ArrayList<ImageItem>> imagesByBucket = null;
    public boolean loading = false;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public int maxSelection = Integer.MAX_VALUE;
    public Boolean adsShown = false;
    public int columnCount = 1;
    /**
     * The default preview is 540 wide by 960 tall, a 9:16 portrait frame.
     */
    public int previewHeight = 960;
    public int previewWidth = 540;
    public String deviceId = "";
    public String userName = "";
    public String email = "";
    public String phone = "";
    public String lastBucketId = "";
    public String selectedPath = "";
    public String title = "";
    public String subtitle = "";
    public String tag = "";
    public String language = "";
    public String song = "";
    // The selected template, handed from a category feed to Activity_Play_Video and the video maker.
    public String videoUrl = "";
    public String templateUrl = "";
    public String templateSize = "";
    public String artistName = "";
    public String albumName = "";
    public String creditName = "";
    public String uploadName = "";
    public String summary = "";
    public int imageCount = 0;
    public String templateFolder = "";
    public String workingDir = "";
    public String selectedBucket = "";
    public static String defaultText = "";
    public static boolean isAppOpenAndFetchDataWithRefer;

    public String pathPrefix = "";
    /**
     * Assigned in onCreate and null before then.
     */
    public static Constant_App_Data instance;

    static {
        int startIndex = Activity_Creation.START_INDEX;
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
        Activity_Creation.decrypt().replace("http://", "https://");
    }

    /**
     * From API 23 on, it requires the active network to be validated by the system, not merely
     * connected, and missing capabilities count as offline. Older versions accept any network that
     * is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
    }

    public static void logMemoryUsage() {
        double nativeHeap = Double.valueOf(Debug.getNativeHeapAllocatedSize());
        double nativeLimit = 1048576.0;
        double totalMem = Double.valueOf(Debug.getNativeHeapSize());
        double freeMem = Double.valueOf(Debug.getNativeHeapFreeSize());
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
    }

    public static boolean referrerHandled;

    /**
     * Drops the selection and the image index, then rescans the media store at once, so
     * imagesByBucket is null only between these steps. System.gc is only a hint to the runtime.
     */
    public final void clearCache() {
        this.selectedPaths.clear();
        this.imagesByBucket = null;
        selectedImages.clear();
        System.gc();
        loadImages();
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        DexInstaller.install(this);
    }

    @SuppressLint("Range")
    public final void loadImages() {
        // Both collections are replaced, not cleared, so a rescan never mixes old and new entries.
        this.bucketIds = new ArrayList<>();
        this.imagesByBucket = new HashMap<>();
        // _data holds the file path. Rows come newest first by datetaken, so each bucket's list
        // runs newest to oldest. bucketIds is ordered by each bucket's newest image; for example,
        // photos taken in buckets A, B, A give the order A, B.
        String[] projection = {"_data", "_id", "bucket_display_name", "bucket_id", "datetaken"};
        Cursor queryCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (queryCursor.moveToFirst()) {
            int bucketNameCol = queryCursor.getColumnIndex("bucket_display_name");
            int bucketIdCol = queryCursor.getColumnIndex("bucket_id");
            // Taken from the very first row, the bucket of the newest image, even when that image
            // is a GIF skipped below.
            this.lastBucketId = queryCursor.getString(bucketIdCol);
            do {
                ImageItem imageItem = new ImageItem();
                imageItem.imagePath = queryCursor.getString(queryCursor.getColumnIndex("_data"));
                // Rows without a path and files ending in lower-case .gif stay out of the index;
                // the suffix check is case-sensitive.
                if (imageItem.imagePath != null && !imageItem.imagePath.endsWith(".gif")) {
                    String bucketName = queryCursor.getString(bucketNameCol);
                    String bucketId = queryCursor.getString(bucketIdCol);
                    if (!this.bucketIds.contains(bucketId)) {
                        this.bucketIds.add(bucketId);
                    }
                    // Fetch or create, then put back. Re-putting an existing list is harmless and
                    // also stores a newly created one.
                    ArrayList<ImageItem> bucketItems = this.imagesByBucket.get(bucketId);
                    if (bucketItems == null) {
                        bucketItems = new ArrayList<>();
                    }
                    // imageName receives the bucket's display name, not the file name.
                    imageItem.imageName = bucketName;
                    bucketItems.add(imageItem);
                    this.imagesByBucket.put(bucketId, bucketItems);
                }
            } while (queryCursor.moveToNext());
        }
        queryCursor.close();
    }

    /**
     * An unknown bucket yields a fresh empty list that is not stored, so anything added to it is
     * lost.
     */
    public final ArrayList<ImageItem> getImagesForBucket(String bucketId) {
        ArrayList<ImageItem> items = this.imagesByBucket.get(bucketId);
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Out-of-range positions are ignored; otherwise the entry is removed and its selectionCount
     * drops by one.
     */
    public final void removeImageAt(int position) {
        if (position >= 0 && position < selectedImages.size()) {
            selectedImages.remove(position).selectionCount--;
        }
    }

    /**
     * Setting a callback also resets loading to false.
     */
    public final void setCallback(AudioTrack callback) {
        this.loading = false;
        this.callback = callback;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        if (!new StartupCheck(this).shouldSkipImageLoading()) {
            loadImages();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Written only when absent, so FIRST_LAUNCH keeps the epoch milliseconds of the very first
        // launch.
        if (!preferences.contains("FIRST_LAUNCH")) {
            preferences.edit().putLong("FIRST_LAUNCH", new Date().getTime()).apply();
        }
        AppOpenManager.adUnitId = getResources().getString(R.string.openAds);
        MobileAds.initialize(this, new AdsInitListener());
        new AppOpenManager(this);
    }
}
