/*
 * Callback through which the call detail screen receives one history index entry and its matching
 * call records.
 */
package com.dalmedex.alian.ui.recentcall.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.alian.entity.data.HistoryIndexDisplay;
import com.dalmedex.alian.entity.data.HistoryInfo;

import java.util.List;

public interface IViewCallDetailIndex extends IView
{
    void onLoadData(HistoryIndexDisplay mHistoryIndexDisplay, List<? extends HistoryInfo> mList);
}
