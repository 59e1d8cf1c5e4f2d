/*
 * CallMgr.callEndSave posts this after saving a call's history record.
 */
package com.dalmedex.alian.event;

/**
 * 拨号面板的刷新事件
 */
public class DialPanelRefreshEvent {
    public DialPanelRefreshEvent() { }
}
