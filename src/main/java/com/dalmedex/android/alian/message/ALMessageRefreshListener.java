/*
 * Callback for message refreshes, with a variant that carries the updated conversation list.
 */
package com.dalmedex.android.alian.message;

import java.util.List;

public interface ALMessageRefreshListener {

    void onRefresh();

    void onRefreshConversation(List<ALConversation> conversations);
}
