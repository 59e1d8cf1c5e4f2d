/*
 * Relays QTBManager state events to an ALStateListener and reads or sets the parking switch on the
 * shared agent. Events arrive only between addStateListener and removeStateListener, which
 * register and unregister this object with QTBManager.
 */
package com.dalmedex.android.alian;

import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.QTBStateListener;

public class StateCore implements QTBStateListener {
    private ALStateListener listener;

    public StateCore(ALStateListener stateListener) {
        this.listener = stateListener;
    }

    public void removeStateListener() {
        QTBManager.getInstance().removeStateListener(this);
    }

    public void addStateListener() {
        QTBManager.getInstance().addStateListener(this);
    }

    @Override
    public void onStateChanged(boolean switchPark) {
        listener.onStateChanged(switchPark);
    }

    public void setParking(boolean switchPark) {
        QTBManager.getInstance().getIAgent().setParking(switchPark);
    }

    public boolean isSwitchPark() {
        // Any state other than 4 counts as switch-park on.
        return QTBManager.getInstance().getState() != 4;
    }
}
