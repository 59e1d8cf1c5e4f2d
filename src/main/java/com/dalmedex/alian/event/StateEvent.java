/*
 * Bundles an Activity, a number, an ALContactsType and an integer call type, all set once in the
 * constructor and exposed only through getters, so the event cannot change after it is built.
 */
package com.dalmedex.alian.event;

import android.app.Activity;

import com.dalmedex.android.alian.ALContactsType;

/**
 * 状态改变通知eventbus
 */
public class StateEvent {

    private Activity activity;
    private String num;
    private ALContactsType type;
    private int callType;

    public StateEvent(Activity activity, String num, ALContactsType type, int callType) {
        this.activity = activity;
        this.num = num;
        this.type = type;
        this.callType = callType;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getNum() {
        return num;
    }

    public ALContactsType getType() {
        return type;
    }

    public int getCallType() {
        return callType;
    }
}
