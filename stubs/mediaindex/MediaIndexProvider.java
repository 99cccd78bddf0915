/*
 * Stand-in for Android's media index (the MediaStore provider, authority "media"), which
 * Robolectric doesn't have. It keeps MediaStore's image and video tables in SQLite, filled from the
 * real files under the folders it is given (folders()), from the rows the app inserts and from the
 * files it has the media scanner scan, and answers queries with MediaStore's columns (_id, _data,
 * _display_name, title, bucket_id, bucket_display_name, datetaken, duration). The app's host (the
 * start, the tests) registers it.
 */
package mediaindex;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MediaIndexProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    /** Folders whose files are indexed; the host sets them before the provider is used. */
    public static final List<File> folders = new ArrayList<>();

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The database has no file name, so in this stub the index lives only in memory and is
        // lost when the process ends, unlike MediaStore, which keeps its index on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"images", "video"}) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                            + " _display_name TEXT, title TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                            + " datetaken INTEGER, duration INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/external/images/media and .../video/media (and rows under them). */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && "media".equals(segments.get(2))) {
            if ("images".equals(segments.get(1))) {
                return "images";
            }
            if ("video".equals(segments.get(1))) {
                return "video";
            }
        }
        // Only the images and video tables are served here; MediaStore also answers audio, files
        // and other URIs, which this stub rejects with this exception.
        throw new IllegalArgumentException("Unknown media uri " + uri);
    }

    private static String tableOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
            return "images";
        }
        if (name.matches(".*\\.(mp4|3gp|mkv|webm|mov)")) {
            return "video";
        }
        return null;
    }

    /** Adds the files of the given folders that are not indexed yet. */
    private void scanFolders(SQLiteDatabase db) {
        synchronized (folders) {
            for (File folder : folders) {
                scan(db, folder);
            }
        }
    }

    private void scan(SQLiteDatabase db, File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(db, child);
            }
        } else if (file.isFile() && tableOf(file) != null) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            fill(values, file);
            db.insertWithOnConflict(tableOf(file), null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** The columns MediaStore derives from the file itself. */
    private static void fill(ContentValues values, File file) {
        File parent = file.getParentFile();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        putIfAbsent(values, "_display_name", name);
        putIfAbsent(values, "title", dot > 0 ? name.substring(0, dot) : name);
        putIfAbsent(values, "bucket_display_name", parent == null ? "" : parent.getName());
        putIfAbsent(values, "bucket_id", parent == null ? "0" : String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        putIfAbsent(values, "datetaken", file.lastModified());
        if ("video".equals(tableOf(file))) {
            // Duration is read only from the MP4 movie header, so mkv and webm files, which have
            // no moov box, get 0 here, while the platform's media scanner reads their length.
            putIfAbsent(values, "duration", mp4DurationMs(file));
        }
    }

    private static void putIfAbsent(ContentValues values, String key, Object value) {
        if (!values.containsKey(key)) {
            if (value instanceof Long) {
                values.put(key, (Long) value);
            } else {
                values.put(key, String.valueOf(value));
            }
        }
    }

    /** Duration from the MP4 movie header (moov/mvhd), or 0 when the file has none. */
    static long mp4DurationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return boxDuration(in, 0, in.length());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long boxDuration(RandomAccessFile in, long start, long end) throws Exception {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return 0;
            }
            if ("moov".equals(type)) {
                return boxDuration(in, pos + header, pos + size);
            }
            if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                if (version == 1) {
                    in.skipBytes(16);
                    long timescale = in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : in.readLong() * 1000 / timescale;
                }
                in.skipBytes(8);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Unlike MediaStore, which indexes files only through its scanner, this stub adds any new
        // file under folders on every query.
        scanFolders(db);
        String table = table(uri);
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 4) {
            selection = selection == null ? "_id=" + ContentUris.parseId(uri) : "(" + selection + ") AND _id=" + ContentUris.parseId(uri);
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (path != null) {
            fill(row, new File(path));
        }
        long id = db.insertWithOnConflict(table(uri), null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** MediaStore.scanFile (what MediaScannerConnection asks): indexes one file, answering its row. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        File file = new File(arg);
        if ("scan_file".equals(method) && file.isFile() && tableOf(file) != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            scan(db, file);
            try (Cursor cursor = db.query(tableOf(file), new String[]{"_id"}, "_data=?", new String[]{arg}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                            Uri.parse("content://media/external/" + tableOf(file) + "/media"), cursor.getLong(0)));
                }
            }
        }
        return out;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, where MediaStore removes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, where MediaStore updates the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "images".equals(table(uri)) ? "vnd.android.cursor.dir/image" : "vnd.android.cursor.dir/video";
    }

    /** Opens the file of one row (content://media/external/video/media/<id>). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
