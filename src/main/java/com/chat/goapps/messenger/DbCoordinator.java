/*
 * Keeps a SQLite table with one row per package, holding its launch count and its last launch time
 * in milliseconds since the epoch. recordLaunch bumps a package's row, creating it at count 1 when
 * absent. queryLaunchRecords merges the stored rows with every app that has a launcher activity,
 * adding count 0 and time 0 for the rest, and sorts by count, highest first. Both methods close
 * the helper when done, so each call reopens the database.
 */
package com.chat.goapps.messenger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stores how often and when each app was launched from the statistics page. */
public class DbCoordinator extends SQLiteOpenHelper {
    private static final String DB_NAME = "launch_records.db";
    private static final int DB_VERSION = 1;

    private final Context context;

    public DbCoordinator(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE launch_records (package_name TEXT PRIMARY KEY, "
                + "launch_count INTEGER NOT NULL, last_launch_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every stored record, and a record with count and time 0 for each app with a launcher
     * activity that has none; most launched first.
     */
    public List<LaunchRecord> queryLaunchRecords() {
        // Keyed by package name, so a launcher app that already has a stored row, or several
        // launcher activities, is added only once; the stable sort keeps this insertion order
        // among equal counts.
        Map<String, LaunchRecord> records = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT package_name, launch_count, last_launch_time FROM launch_records", null);
        try {
            while (cursor.moveToNext()) {
                records.put(cursor.getString(0), new LaunchRecord(cursor.getString(0), cursor.getInt(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
            close();
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!records.containsKey(packageName)) {
                records.put(packageName, new LaunchRecord(packageName, 0, 0));
            }
        }

        List<LaunchRecord> list = new ArrayList<>(records.values());
        Collections.sort(list, new Comparator<LaunchRecord>() {
            @Override
            public int compare(LaunchRecord a, LaunchRecord b) {
                // Descending by count: with counts 2 and 0 the result is -2, so the record with 2
                // comes first.
                return b.getLaunchCount() - a.getLaunchCount();
            }
        });
        return list;
    }

    /** Adds one to the app's launch count and sets its last launch time to now. */
    public void recordLaunch(String packageName) {
        // COALESCE turns the subquery's NULL for an unknown package into 0, so a first launch
        // stores 1 and a third stores 3; INSERT OR REPLACE on the primary key overwrites the old
        // row with the new count and time.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO launch_records VALUES (?, 1 + COALESCE("
                        + "(SELECT launch_count FROM launch_records WHERE package_name = ?), 0), ?)",
                new Object[]{packageName, packageName, System.currentTimeMillis()});
        close();
    }
}
