/*
 * Callback that receives the new parking switch flag whenever the state changes.
 */
package com.dalmedex.android.alian;

public interface ALStateListener {
    void onStateChanged(boolean switchPark);
}
