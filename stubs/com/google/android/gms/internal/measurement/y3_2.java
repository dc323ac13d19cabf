// Stand-in for an R8-outlined helper that the restore (app.importer2.DatabaseImporter.startImport)
// calls under a Google-measurement class name: i(path) is the user_version of the SQLite database
// at path, or -1 when it can't be opened as one.
package com.google.android.gms.internal.measurement;

import android.database.sqlite.SQLiteDatabase;

public final class y3_2 {
    private y3_2() {
    }

    public static int i(String path) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            try {
                return db.getVersion();
            } finally {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
