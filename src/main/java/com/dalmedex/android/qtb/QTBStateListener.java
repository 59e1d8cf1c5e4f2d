/*
 * Receives true when the new state code is 3 and false for any other code.
 */
package com.dalmedex.android.qtb;

public interface QTBStateListener {
    void onStateChanged(boolean isParking);
}
