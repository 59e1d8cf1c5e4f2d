/*
 * A lazily created single instance that registers itself as ALMessageManager's refresh listener.
 * It turns both refresh callbacks into a plain Observable notification. The conversation list is
 * not passed on, so observers fetch what they need themselves.
 */
package com.dalmedex.alian.event;

import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessageManager;
import com.dalmedex.android.alian.message.ALMessageRefreshListener;

import java.util.List;
import java.util.Observable;

/**
 * 刷新数据通知: tells its observers whenever the IM layer reports that conversations changed.
 */
public class RefreshEvent extends Observable implements ALMessageRefreshListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RefreshEvent instance;

    private RefreshEvent() {
        // Registration happens once, on the first getInstance call, so no refresh reaches
        // observers before then.
        ALMessageManager.getInstance().setRefreshListener(this);
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        // notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<ALConversation> conversations) {
        setChanged();
        notifyObservers();
    }
}
