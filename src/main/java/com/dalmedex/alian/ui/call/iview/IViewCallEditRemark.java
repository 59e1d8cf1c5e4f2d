/*
 * View contract for the remark editor: the presenter hands back a saved history entry, toast text
 * and past remarks.
 */
package com.dalmedex.alian.ui.call.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.alian.entity.data.HistoryInfo;

import java.util.List;

public interface IViewCallEditRemark extends IView {
    void save(HistoryInfo mHistoryInfo);

    void toast(String message);

    void load(List<? extends HistoryInfo> list);
}
