/*
 * Keeps the album's SQLite index of local photos, downloaded file names and clips. Inserts and
 * existence checks each go to one table chosen by the caller, while deleteImageBean clears a path
 * from the photo table and all five clip tables at once. The extract readers turn rows into
 * MachineBitmap items. As they read, they call deleteImageBean for any row whose file no longer
 * exists on disk, so reading also prunes the index. Every clip table has the same path, thumbnail,
 * date layout, so one private insert and one private reader serve all five.
 */
package com.lanbetro.tv.Carcam.framework.presenter.modelImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanbetro.tv.Carcam.framework.presenter.model.IAlbumDataHelper;
import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album's database: the photos (path, date), the names of photos once downloaded, and a table per clip
 * folder (path, thumbnail, date): gTable gesture, eTable exception, cTable loop, mTable monitor, smTable
 * second camera.
 */
public class AlbumMatchingDataHelper extends SQLiteOpenHelper implements IAlbumDataHelper {
    private static final String IMAGE_TABLE = "imageTable";
    private static final String RECORD_TABLE = "recordTable";
    /**
     * The loops in onCreate, ifMp4ExistInDataBaseByName and deleteImageBean all walk this array,
     * so a name added here is created, searched and cleared wherever those loops run.
     */
    private static final String[] VIDEO_TABLES = {"gTable", "eTable", "cTable", "mTable", "smTable"};

    public AlbumMatchingDataHelper(Context context) {
        // Schema version 1. onCreate runs only when album.db does not yet exist, so a schema
        // change reaches an existing file only by raising this number and handling it in
        // onUpgrade.
        super(context, "album.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Photos have no thumbnail column; the photo reader later uses the path itself as the
        // related path.
        db.execSQL("CREATE TABLE " + IMAGE_TABLE + " (path TEXT PRIMARY KEY, date TEXT)");
        db.execSQL("CREATE TABLE " + RECORD_TABLE + " (name TEXT PRIMARY KEY)");
        for (String table : VIDEO_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (path TEXT PRIMARY KEY, thumbnail TEXT, date TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reports whether the query returned at least one row. The cursor is closed in finally even if
     * moveToFirst throws.
     */
    private boolean exists(String sql, String... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public boolean ImageExistOnDatabase(String path) {
        return exists("SELECT 1 FROM " + IMAGE_TABLE + " WHERE path = ?", path);
    }

    public boolean ImageExistOnRecord(String fileName) {
        return exists("SELECT 1 FROM " + RECORD_TABLE + " WHERE name = ?", fileName);
    }

    public boolean GestureVideosExistOnDatabase(String path) {
        return ExceptionVideosExistOnDatabase(path, "gTable");
    }

    /** Whether a clip's path is in the given clip table. */
    public boolean ExceptionVideosExistOnDatabase(String path, String table) {
        // The table name is joined into the SQL text, not bound, so it must be one of the names in
        // VIDEO_TABLES; only the path is a bound argument.
        return exists("SELECT 1 FROM " + table + " WHERE path = ?", path);
    }

    /** Whether a clip of that file name is in any clip table. */
    public boolean ifMp4ExistInDataBaseByName(String fileName) {
        for (String table : VIDEO_TABLES) {
            // Matches on the end of the path. With fileName a.mp4 the argument is /a.mp4, of
            // length 6, and substr(path, -6) of /sd/c/a.mp4 is /a.mp4, a hit. The leading slash
            // keeps ba.mp4 from matching. Tables are searched in array order and the first hit
            // returns true.
            if (exists("SELECT 1 FROM " + table + " WHERE substr(path, -length(?1)) = ?1", "/" + fileName)) {
                return true;
            }
        }
        return false;
    }

    public void insertOneImage(String path, String date) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("date", date);
        // path is the primary key, so inserting a path already present fails: insert returns -1
        // instead of throwing, and the first row stays unchanged.
        getWritableDatabase().insert(IMAGE_TABLE, null, values);
    }

    @Override
    public void insertOneRecord(String fileName) {
        ContentValues values = new ContentValues();
        values.put("name", fileName);
        // name is the primary key, so recording the same file name twice leaves a single row.
        getWritableDatabase().insert(RECORD_TABLE, null, values);
    }

    private void insertVideo(String table, String path, String thumbnail, String date) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("thumbnail", thumbnail);
        values.put("date", date);
        getWritableDatabase().insert(table, null, values);
    }

    public void insertOneGesture(String path, String thumbnail, String date) {
        insertVideo("gTable", path, thumbnail, date);
    }

    public void insertOneException(String path, String thumbnail, String date) {
        insertVideo("eTable", path, thumbnail, date);
    }

    public void insertOneCommon(String path, String thumbnail, String date) {
        insertVideo("cTable", path, thumbnail, date);
    }

    public void insertOneMonitor(String path, String thumbnail, String date) {
        insertVideo("mTable", path, thumbnail, date);
    }

    public void insertOneSecondaryCamera(String path, String thumbnail, String date) {
        insertVideo("smTable", path, thumbnail, date);
    }

    /** Removes a path from the photo table and every clip table; the download record stays. */
    public void deleteImageBean(String path) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(IMAGE_TABLE, "path = ?", new String[]{path});
        for (String table : VIDEO_TABLES) {
            db.delete(table, "path = ?", new String[]{path});
        }
    }

    public List<MachineBitmap> extractImageDataFromDatabase() {
        // Photos have no separate thumbnail, so path is selected twice and becomes both the file
        // path and the related path of each item.
        return extract("SELECT path, path, date FROM " + IMAGE_TABLE);
    }

    public List<MachineBitmap> extractGestureDataFromDatabase() {
        return extract("SELECT path, thumbnail, date FROM gTable");
    }

    public List<MachineBitmap> extractExceptionDataFromDatabase() {
        return extract("SELECT path, thumbnail, date FROM eTable");
    }

    public List<MachineBitmap> extractCommonDataFromDatabase() {
        return extract("SELECT path, thumbnail, date FROM cTable");
    }

    public List<MachineBitmap> extractMonitorDataFromDatabase() {
        return extract("SELECT path, thumbnail, date FROM mTable");
    }

    public List<MachineBitmap> extractSecondaryCameraDataFromDatabase() {
        return extract("SELECT path, thumbnail, date FROM smTable");
    }

    /** The rows as album items; a row whose file is gone from the disk is dropped from the database. */
    private List<MachineBitmap> extract(String sql) {
        List<MachineBitmap> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                // Pruning happens during the read. deleteImageBean removes the missing path from
                // this table and all the others while the cursor keeps iterating.
                if (!new File(path).exists()) {
                    deleteImageBean(path);
                    continue;
                }
                MachineBitmap b = new MachineBitmap();
                b.setFilePath(path);
                b.setRelatedPath(c.getString(1));
                // Every query passed here selects path, related path, date in that order, and
                // these column indexes depend on it.
                b.setDataSepaterDate(c.getString(2));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
