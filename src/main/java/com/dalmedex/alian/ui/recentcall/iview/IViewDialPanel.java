/*
 * Callbacks for the dial panel view: one receives all call history entries plus the missed subset,
 * the other receives number search matches keyed by name.
 */
package com.dalmedex.alian.ui.recentcall.iview;

import android.support.v4.util.ArrayMap;

import com.dalmedex.alian.base.IView;
import com.dalmedex.alian.entity.LookupNum;
import com.dalmedex.alian.entity.data.HistoryIndexDisplay;

import java.util.List;

public interface IViewDialPanel extends IView
{
    void onLoadData(List<HistoryIndexDisplay> indexDisplayList, List<HistoryIndexDisplay> indexDisplayListNo);

    void onSearch(String key, ArrayMap<String, LookupNum> map);
}
