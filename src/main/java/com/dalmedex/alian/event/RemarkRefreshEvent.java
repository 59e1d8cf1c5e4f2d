/*
 * Wraps one HistoryInfo record, set at construction and replaceable through its setter, for
 * receivers of a remark refresh.
 */
package com.dalmedex.alian.event;

import com.dalmedex.alian.entity.data.HistoryInfo;

/**
 * 备注刷新时EventBus
 */
public class RemarkRefreshEvent {

    private HistoryInfo mHistoryInfo;

    public HistoryInfo getmHistoryInfo() {
        return mHistoryInfo;
    }

    public void setmHistoryInfo(HistoryInfo mHistoryInfo) {
        this.mHistoryInfo = mHistoryInfo;
    }

    public RemarkRefreshEvent(HistoryInfo mHistoryInfo) {

        this.mHistoryInfo = mHistoryInfo;
    }
}
