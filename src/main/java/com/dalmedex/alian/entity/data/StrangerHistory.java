/*
 * A call-history record for a number with no matching contact, stored in strangerhistory. The
 * number serves as both the name and the call number, and the type label is fixed.
 */
package com.dalmedex.alian.entity.data;

import com.dalmedex.android.alian.ALContactsType;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;

@Table("strangerhistory")
public class StrangerHistory extends HistoryInfo {
    @NotNull
    public String mStrangerNum;

    @Override
    public String getName() {
        return mStrangerNum;
    }

    public String getCallNum() {
        return mStrangerNum;
    }

    @Override
    public String getType() {
        return "陌生人";
    }

    @Override
    public ALContactsType getIntType() {
        return ALContactsType.Stranger;
    }
}
