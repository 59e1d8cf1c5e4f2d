// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// The IM client and, for lack of the real service, its in-memory server: every user's conversations
// live here, a sent message is stored for the sender and delivered to the peer, and the logged-in
// user's listeners hear of what reaches them. Callbacks come later on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static TIMManager INSTANCE = new TIMManager();
    private static Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, Map<String, TIMConversation>> users = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    String identifier;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, TIMSdkConfig config) {
        return 0;
    }

    public void setUserConfig(TIMUserConfig config) {
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null) {
            post(() -> callBack.onError(6017, "invalid identifier or sig"));
            return;
        }
        this.identifier = identifier;
        post(callBack::onSuccess);
    }

    public void logout(TIMCallBack callBack) {
        identifier = null;
        post(callBack::onSuccess);
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** The logged-in user's conversations that hold a message. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations(identifier).values()) {
            if (!c.messages.isEmpty()) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(identifier, type, peer);
    }

    /**
     * The server side: stores a copy of msg from sender in receiver's conversation with sender,
     * unread, and tells the listeners when the receiver is the logged-in user.
     */
    public void deliver(String sender, String receiver, TIMMessage msg) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(msg.elements);
        copy.self = false;
        copy.read = false;
        copy.sender = sender;
        copy.timestamp = msg.timestamp;
        copy.status = TIMMessageStatus.SendSucc;
        copy.priority = msg.priority;
        copy.sent = msg;
        synchronized (this) {
            copy.conversation = conversation(receiver, TIMConversationType.C2C, sender);
            copy.conversation.messages.add(copy);
        }
        if (receiver.equals(identifier)) {
            List<TIMMessage> news = Collections.singletonList(copy);
            post(() -> {
                List<TIMMessageListener> copyOf;
                synchronized (listeners) {
                    copyOf = new ArrayList<>(listeners);
                }
                for (TIMMessageListener l : copyOf) {
                    l.onNewMessages(news);
                }
            });
        }
    }

    private Map<String, TIMConversation> conversations(String user) {
        Map<String, TIMConversation> map = users.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            users.put(user, map);
        }
        return map;
    }

    private TIMConversation conversation(String user, TIMConversationType type, String peer) {
        Map<String, TIMConversation> map = conversations(user);
        TIMConversation c = map.get(peer);
        if (c == null) {
            c = new TIMConversation(type, peer);
            map.put(peer, c);
        }
        return c;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Copies a stored file to dest, then answers on the main thread. */
    static void copy(String src, String dest, TIMCallBack callBack) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            post(() -> callBack.onError(6004, String.valueOf(e.getMessage())));
            return;
        }
        post(callBack::onSuccess);
    }
}
