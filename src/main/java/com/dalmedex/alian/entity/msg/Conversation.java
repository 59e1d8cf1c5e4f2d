package com.dalmedex.alian.entity.msg;

import android.content.Context;

import com.dalmedex.android.alian.message.ALConversationType;

/**
 * A row of the conversation list. Rows sort newest last message first, and two rows are equal
 * when they are with the same peer in the same type, so an update replaces its row.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected ALConversationType type;
    protected String identify;
    protected String name;

    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract String getName();

    public abstract void readAllMessage();

    public abstract int getAvatar();

    public abstract void navToDetail(Context context);

    public abstract String getLastMessageSummary();

    @Override
    public int compareTo(Conversation another) {
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation that = (Conversation) o;
        return type == that.type && (identify == null ? that.identify == null : identify.equals(that.identify));
    }

    @Override
    public int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + (identify == null ? 0 : identify.hashCode());
    }
}
