package zip;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded template zip into a folder (Activity_Play_Video calls it once the zip has
 * been downloaded).
 */
public final class ZipHelper {
    private static final String TAG = "ZipHelper";

    /**
     * Extracts every entry of the zip at zipPath into destDir, creating the folders the entries
     * name. Failures are logged, not thrown,
     * so the caller goes on to open the video maker either way.
     */
    public static void unzip(String zipPath, String destDir) {
        try {
            File dest = new File(destDir);
            if (!dest.isDirectory()) {
                dest.mkdirs();
            }
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    File target = new File(dest, entry.getName());
                    if (entry.isDirectory()) {
                        if (!target.isDirectory()) {
                            target.mkdirs();
                        }
                        continue;
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(target, false));
                    try {
                        int read;
                        while ((read = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                    } finally {
                        outputStream.close();
                    }
                    zipInputStream.closeEntry();
                }
            } finally {
                zipInputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Unzip failed: " + zipPath, e);
        }
    }
}
