/*
 * Abstract base for stored call-history records, keyed by an invoke id that the code sets itself.
 * Subclasses give the name, type label, number and contact type. The formatters here derive the
 * day, clock time and direction from mBeginTime and mCallOut.
 */
package com.dalmedex.alian.entity.data;

import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class HistoryInfo implements Serializable {
    @PrimaryKey(AssignType.BY_MYSELF)
    @NotNull
    public String mInvokeId;
    @NotNull
    public boolean mSuccess;
    @NotNull
    public String mDayId;
    @NotNull
    public boolean mCallOut;
    @NotNull
    public Date mBeginTime;
    public String mTimespan;
    public String mRemark;
    public boolean agToAG;

    public abstract String getName();

    public abstract String getType();

    public abstract String getCallNum();

    public CharSequence getDay() {
        // No zone or locale is passed, so the device's defaults decide the output.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(mBeginTime);
    }

    public String getTime()
    {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(mBeginTime);
    }

    public String getCallType() {
        return mCallOut ? "呼出" : "呼入";
    }

    public abstract ALContactsType getIntType();
}
