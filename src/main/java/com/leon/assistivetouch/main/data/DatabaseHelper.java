/*
 * Opens the SQLite file assistive_data.db at schema version 1 and creates three tables on first
 * use: component, component_status and config.
 */
package com.leon.assistivetouch.main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper implements ProviderUris {
    public DatabaseHelper(Context context) {
        super(context, "assistive_data.db",
                null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table component (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, type INTEGER, data TEXT, create_date INTEGER, update_date INTEGER);");
        db.execSQL("Create table component_status (status_id TEXT PRIMARY KEY, status INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS config(_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT,value TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All three tables are dropped whatever oldVersion and newVersion are, so an upgrade
        // discards every stored row before onCreate rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS component");
        db.execSQL("DROP TABLE IF EXISTS component_status");
        db.execSQL("DROP TABLE IF EXISTS config");
        onCreate(db);
    }
}
