/*
 * Opens the SQLite database of customer questions and creates its single ALA2CQuestion table, with
 * peer, type, keyword and call id per row, when the file is first made.
 */
package com.dalmedex.android.alian.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The customer questions (A2C sessions) that SqliteUtil keeps.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "alian_question.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE ALA2CQuestion (_id INTEGER PRIMARY KEY AUTOINCREMENT, a2cPeer TEXT, a2cType INTEGER, a2cKeyword TEXT, callId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
