/*
 * Carries whether the call pop-up should show and, through the second constructor, which kind of
 * call screen it belongs to.
 */
package com.dalmedex.alian.event;

/**
 * 通话悬浮框显示或隐藏eventbus; type tells a calling (0) from a called (1) screen.
 */
public class CallPopEvent {

    private boolean isShow;
    /**
     * The one-argument constructor leaves this at 0.
     */
    private int type;

    public CallPopEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public CallPopEvent(boolean isShow, int type) {
        this.isShow = isShow;
        this.type = type;
    }

    public boolean isShow() {
        return isShow;
    }

    public int getType() {
        return type;
    }
}
