/*
 * Stores GPS trips in notes.db as rows of user, start time and joined points, and can check
 * whether an identical points string is already stored.
 */
package com.lanbetro.tv.Carcam.framework.presenter.modelImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes database: the trips synced from the camera's GPS files, each with its user, its start
 * (yyyyMMddHHmmss) and its points (the GPS lines joined by "!").
 */
public class NotesDataHelper extends SQLiteOpenHelper {
    public static final String TRIPS = "trips";

    public NotesDataHelper(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so the table accepts duplicate rows; avoiding them
        // is left to callers, who check tripExists before insertTrip.
        db.execSQL("CREATE TABLE " + TRIPS + " (user TEXT, start TEXT, points TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean tripExists(String points) {
        // A trip counts as stored only if its whole points string matches exactly; two trips that
        // differ in a single point are both kept.
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM " + TRIPS + " WHERE points = ?", new String[]{points});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void insertTrip(String user, String start, String points) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("start", start);
        values.put("points", points);
        getWritableDatabase().insert(TRIPS, null, values);
    }
}
