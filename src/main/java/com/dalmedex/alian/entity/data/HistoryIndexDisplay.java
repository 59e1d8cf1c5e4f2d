/*
 * Base for one row of the grouped recent-calls list. Subclasses supply the name with its repeat
 * count, the type, the number and a click listener for the detail screen. getTime here turns
 * mBeginTime into a relative label measured against the current clock.
 */
package com.dalmedex.alian.entity.data;

import android.content.Context;
import android.view.View;

import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.annotation.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class HistoryIndexDisplay {
    /**
     * The number of calls the row stands for. StrangerHistoryIndex appends it to the name when it
     * is above one.
     */
    public int mCount;
    @NotNull
    public String mInvokeId;
    @NotNull
    public boolean mSuccess;
    @NotNull
    public String mDayId;
    @NotNull
    public Date mBeginTime;
    @NotNull
    public boolean mCallOut;

    public abstract boolean getCallOut();

    public abstract CharSequence getNameCount();

    public abstract CharSequence getName();

    public abstract String getType();

    public abstract String getCallType();

    public abstract View.OnClickListener getDetailClickListener(Context context);

    public abstract String getNum();

    public abstract ALContactsType getIntType();

    public String getTime() {
        String timeStr;
        // A begin time later than now gets the full date instead of a relative label.
        if (mBeginTime.after(new Date())) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            timeStr = df.format(mBeginTime);
        } else {
            long dd = 1000 * 60 * 60 * 24;
            long tzoffset = 0;
            Date date = mBeginTime;
            long od = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
            // Strips the time within the local day, so the day boundaries are the device's local
            // midnight.
            tzoffset = od % dd;
            long newDate = (date.getTime() - tzoffset);
            // Counts whole days from local midnight of the begin day up to now. For example, a
            // call at 23:00 seen at 01:00 the next day gives 26 h / 24 h = 1, so it shows as
            // yesterday with its clock time.
            long days = (new Date().getTime() - newDate) / dd;
            // Elapsed time since the call, split into hours, minutes and seconds. On day 0 it is
            // always under 24 h.
            long msec = new Date().getTime() - date.getTime();
            long hours = (msec % dd) / (1000 * 60 * 60);
            long mins = (msec % (1000 * 60 * 60)) / (1000 * 60);
            long sec = (msec % (1000 * 60)) / (1000);
            // Same day: up to 3 s shows just now, under a minute shows seconds, under an hour
            // shows minutes, and up to 6 h shows hours. Anything later shows the plain today
            // label, so a call at 10:00 seen at 18:00 (8 h) reads as today.
            if (days == 0) {
                if (hours == 0 && mins == 0) {
                    if (sec <= 3) {
                        timeStr = "刚刚";
                    } else {
                        timeStr = String.format(Locale.getDefault(), "%d秒前", sec);
                    }
                } else {
                    if (hours == 0) {
                        timeStr = String.format(Locale.getDefault(), "%d分钟前", mins);
                    } else if (hours <= 6) {
                        timeStr = String.format(Locale.getDefault(), "%d小时前", hours);
                    } else {
                        timeStr = "今天";
                    }
                }
            } else if (days == 1) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                timeStr = "昨天 " + df.format(mBeginTime);
            } else if (days == 2) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                timeStr = "前天 " + df.format(mBeginTime);
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
                timeStr = df.format(mBeginTime);
            }
        }
        return timeStr;
    }
}
