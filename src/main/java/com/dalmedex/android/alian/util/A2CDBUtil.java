/*
 * Stores chat messages in the a2cMessage table of an SQLite database opened through
 * A2CDatabaseHelper, and reads them back one peer and one page at a time, newest first. init must
 * be called with a Context before the first getInstance, because the private constructor hands
 * that stored context to the helper. After that, callers insert messages one by one and query
 * pages, and close releases the shared helper.
 */
package com.dalmedex.android.alian.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalmedex.android.core.message.ALIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A2C留言获取情况
 */
public class A2CDBUtil {
    private static A2CDatabaseHelper db;
    private static Context context;
    private static A2CDBUtil a2CDBUtil;

    private A2CDBUtil() {
        // Assigns the static helper, so each new instance replaces the helper that every caller
        // shares.
        db = new A2CDatabaseHelper(context);
    }

    public static void init(Context _context) {
        context = _context;
    }

    public static A2CDBUtil getInstance() {
        // A new instance, and with it a new helper, is built only while either static field is
        // still unset.
        if (db == null || a2CDBUtil == null) {
            a2CDBUtil = new A2CDBUtil();
        }
        return a2CDBUtil;
    }

    public void insert(ALIMMessage message) {
        ContentValues cv = new ContentValues();
        cv.put("msgId", message.getMsgId());
        cv.put("other", message.getOther());
        cv.put("callId", message.getCallId());
        cv.put("content", message.getContent());
        cv.put("sendTime", message.getSendTime());
        // The boolean is stored as 1 or 0, and queryPager turns it back into a boolean by
        // comparing with 1.
        cv.put("isSelf", message.isSelf() ? 1 : 0);
        db.getWritableDatabase().insert("a2cMessage", null, cv);
    }

    /**
     * 分页查询
     *
     * @param pageSize    页大小
     * @param currentPage 当前页
     * @return 返回的是每次分页查询的结果
     */
    public List<ALIMMessage> queryPager(String other, int pageSize, int currentPage) {
        List<ALIMMessage> alimMessageList = null;
        // A null peer yields null rather than an empty list, while a peer with no stored rows
        // yields an empty list.
        if (other == null) {
            return null;
        }
        alimMessageList = new ArrayList<ALIMMessage>();
        String sql = "SELECT _id, msgId, other, callId, content, sendTime, isSelf FROM a2cMessage WHERE other=? " +
                " ORDER BY sendTime DESC limit ? offset ?";
        // Limit and offset are bound as strings, and currentPage goes in unchanged as the SQL row
        // offset.
        String[] selectionArgs = {other, pageSize + "" /*limit*/, currentPage + "" /*offset*/};
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int msgId = cursor.getInt(cursor.getColumnIndex("msgId"));
                String o = cursor.getString(cursor.getColumnIndex("other"));
                String callId = cursor.getString(cursor.getColumnIndex("callId"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String sendTime = cursor.getString(cursor.getColumnIndex("sendTime"));
                int isSelf = cursor.getInt(cursor.getColumnIndex("isSelf"));
                ALIMMessage alimMessage = new ALIMMessage(msgId, o, callId, content, sendTime, isSelf == 1);
                alimMessageList.add(alimMessage);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return alimMessageList;
    }

    public void close() {
        // Neither static field is cleared, so a later getInstance returns this same instance.
        db.close();
    }
}
