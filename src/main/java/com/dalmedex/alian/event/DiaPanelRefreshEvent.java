package com.dalmedex.alian.event;

/**
 * 拨号面板的刷新事件
 */
public class DiaPanelRefreshEvent {
    /**
     * Posted by CallMgr after a finished call's history is saved.
     */
    public DiaPanelRefreshEvent() { }
}
