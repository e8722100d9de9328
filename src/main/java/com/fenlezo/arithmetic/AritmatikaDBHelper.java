/*
 * Owns the SQLite database that stores per-level progress. SQLiteOpenHelper calls onCreate only
 * when the database file does not yet exist; that creates the LEVEL table and seeds one row per
 * level, so later reads and updates find every level id already present. onUpgrade is called when
 * DATABASE_VERSION rises above the stored version, and it logs the two versions.
 */
package com.fenlezo.arithmetic;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenlezo.arithmetic.model.GameManager;

public class AritmatikaDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Aritmatika";
    private static final int DATABASE_VERSION = 1;
    Context context;
    private static String TAG = "wp.DBHelper";

    public AritmatikaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTablesV1(db);
        Log.i(TAG, "Done Creating tables");
    }

    private void createTablesV1(SQLiteDatabase db) {
        Log.i(TAG, "Creating tables");

        //INIT LEVEL TABLE
        db.execSQL("Create table if not exists LEVEL (level_id integer primary key, " +
                                                      "locked integer, " +
                                                      "star_count integer, " +
                                                      "play_count integer, " +
                                                      "total_duration integer," +
                                                      "best_time integer," +
                                                      "last_play integer)");
        // Seeds level ids 0 through LEVEL_COUNT - 1, each with star count, play count, times and
        // last_play all set to 0.
        for (int i = 0; i < GameManager.LEVEL_COUNT; i++) {
            ContentValues cv = new ContentValues();
            cv.put("level_id", i);
            cv.put("star_count", 0);
            cv.put("play_count", 0);
            cv.put("best_time", 0);
            cv.put("total_duration", 0);
            cv.put("last_play", 0);

            // Every third level after the first starts locked: ids 0, 1 and 2 are open, 3 is
            // locked, 4 and 5 are open, 6 is locked, and so on.
            int locked = 0;
            if(i > 0 && i % 3 == 0){
                locked = 1;
            }

            cv.put("locked", locked);

            db.insert("LEVEL", null, cv);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade: from ver=" + oldVersion + " to ver=" + newVersion);

    }
}
