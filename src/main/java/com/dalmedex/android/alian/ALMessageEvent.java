/*
 * Singleton Observable that relays every message from ALMessageManager to its observers. The
 * constructor registers with ALMessageManager, so relaying starts at the first getInstance or
 * init. A batch is delivered to observers one message at a time.
 */
package com.dalmedex.android.alian;

import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageListener;
import com.dalmedex.android.alian.message.ALMessageManager;

import java.util.List;
import java.util.Observable;

/**
 * 消息的观察者模式主类
 */
public class ALMessageEvent extends Observable implements ALMessageListener {
    private static volatile ALMessageEvent instance;

    /**
     * Only forces construction, which triggers the listener registration.
     */
    public static void init() {
        getInstance();
    }

    public static ALMessageEvent getInstance() {
        if (instance == null) {
            synchronized (ALMessageEvent.class) {
                if (instance == null) {
                    instance = new ALMessageEvent();
                }
            }
        }
        return instance;
    }

    private ALMessageEvent() {
        ALMessageManager.getInstance().addMessageListener(this);
    }

    public void onNewMessage(ALMessage msg) {
        // Observable notifies nobody unless setChanged is called before each notifyObservers.
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public boolean onNewMessages(List<ALMessage> msgs) {
        // setChanged is repeated for each item because every notifyObservers clears the changed
        // flag.
        for (ALMessage item : msgs) {
            setChanged();
            notifyObservers(item);
        }
        return false;
    }
}
