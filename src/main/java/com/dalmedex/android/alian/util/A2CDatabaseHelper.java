/*
 * Opens the SQLite database of private-cloud customer messages and creates its single a2cMessage
 * table, with one row per message, when the database file is first made.
 */
package com.dalmedex.android.alian.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The private-cloud customer messages that A2CDBUtil keeps; sendTime in epoch seconds.
 */
public class A2CDatabaseHelper extends SQLiteOpenHelper {

    public A2CDatabaseHelper(Context context) {
        super(context, "alian_a2c_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isSelf is an INTEGER because SQLite has no boolean type; _id is SQLite's own row key,
        // separate from msgId.
        db.execSQL("CREATE TABLE a2cMessage (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId INTEGER, other TEXT, callId TEXT, content TEXT, sendTime INTEGER, isSelf INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
