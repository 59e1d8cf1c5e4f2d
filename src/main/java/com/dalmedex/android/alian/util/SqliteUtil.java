/*
 * Keeps question settings keyed by peer in the ALA2CQuestion table, using a lazy single instance:
 * init stores a Context, and getInstance builds a DatabaseHelper from it on first use. insert and
 * update write the peer, type, keyword and call id. queryPeer returns the first row for a peer,
 * and queryUnit returns every row, each mapping the columns back onto ALA2CQuestion fields.
 */
package com.dalmedex.android.alian.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalmedex.android.alian.message.ALA2CQuestion;

import java.util.ArrayList;
import java.util.List;

public class SqliteUtil {
    private static DatabaseHelper db;
    private static Context context;
    private static SqliteUtil sqliteUtil;

    private SqliteUtil() {
        // Uses the context saved by init, so init must run before the first getInstance, and every
        // new instance replaces the shared static helper.
        db = new DatabaseHelper(context);
    }

    public static void init(Context _context) {
        context = _context;
    }

    public static SqliteUtil getInstance() {
        // The instance and its helper are rebuilt only while one of the two static fields is
        // unset.
        if (db == null || sqliteUtil == null) {
            sqliteUtil = new SqliteUtil();
        }
        return sqliteUtil;
    }

    public void insert(ALA2CQuestion question) {
        ContentValues cv = new ContentValues();
        cv.put("a2cPeer", question.mPeer);
        cv.put("a2cType", question.imType);
        cv.put("a2cKeyword", question.keyword);
        cv.put("callId", question.callId);
        // The second argument names a column SQLite may fill with NULL when the values are empty;
        // here all four columns are always put, so it never applies.
        db.getWritableDatabase().insert("ALA2CQuestion", "a2cPeer", cv);
    }

    public void update(ALA2CQuestion question) {
        // Matching on the peer means every row with that peer receives the same new values, and
        // the peer column is rewritten with its own value.
        String whereClause = "a2cPeer=?";
        String[] whereArgs = {question.mPeer};
        ContentValues cv = new ContentValues();
        cv.put("a2cPeer", question.mPeer);
        cv.put("a2cType", question.imType);
        cv.put("a2cKeyword", question.keyword);
        cv.put("callId", question.callId);
        db.getWritableDatabase().update("ALA2CQuestion", cv, whereClause, whereArgs);
    }

    public ALA2CQuestion queryPeer(String mPeer) {
        ALA2CQuestion question = null;
        String sql = "SELECT _id, a2cPeer, a2cType, a2cKeyword, callId FROM ALA2CQuestion WHERE a2cPeer=?";
        String[] selectionArgs = {mPeer};
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, selectionArgs);
        // Only the first matching row is read; with no match, question stays null and null is
        // returned.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String a2cPeer = cursor.getString(cursor.getColumnIndex("a2cPeer"));
            int a2cType = cursor.getInt(cursor.getColumnIndex("a2cType"));
            String a2cKeyword = cursor.getString(cursor.getColumnIndex("a2cKeyword"));
            String callId = cursor.getString(cursor.getColumnIndex("callId"));

            question = new ALA2CQuestion();
            question._id = _id;
            question.mPeer = a2cPeer;
            question.imType = a2cType;
            question.keyword = a2cKeyword;
            question.callId = callId;
        }
        if (cursor != null) {
            cursor.close();
        }
        return question;
    }

    public List<ALA2CQuestion> queryUnit() {
        List<ALA2CQuestion> qList = new ArrayList<ALA2CQuestion>();
        String sql =
                "SELECT _id, a2cPeer, a2cType, a2cKeyword, callId FROM ALA2CQuestion";
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        // Because the null check is part of the loop condition, a null cursor and an empty table
        // both return an empty list.
        while (cursor != null && cursor.moveToNext()) {
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String a2cPeer = cursor.getString(cursor.getColumnIndex("a2cPeer"));
            int a2cType = cursor.getInt(cursor.getColumnIndex("a2cType"));
            String a2cKeyword = cursor.getString(cursor.getColumnIndex("a2cKeyword"));
            String callId = cursor.getString(cursor.getColumnIndex("callId"));
            ALA2CQuestion question = new ALA2CQuestion();
            question._id = _id;
            question.mPeer = a2cPeer;
            question.imType = a2cType;
            question.keyword = a2cKeyword;
            question.callId = callId;
            qList.add(question);
        }
        if (cursor != null) {
            cursor.close();
        }
        return qList;
    }

    public void close() {
        // Neither static field is cleared here, so getInstance keeps returning this same instance
        // afterwards.
        db.close();
    }

}
