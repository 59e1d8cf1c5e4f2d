/*
 * Watches the device call state and calls the given CallListener whenever a call starts ringing.
 * The constructor registers for call-state updates at once. cancel only stops the forwarding; it
 * leaves the TelephonyManager registration in place.
 */
package com.dalmedex.alian.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 类描述：电话状态监听
 ***/
public class CallPhoneStateListener extends PhoneStateListener {

    private CallListener mCallListener;

    public CallPhoneStateListener(Context context, CallListener mCallListener) {
        this.mCallListener = mCallListener;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void cancel() {
        mCallListener = null;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Only the ringing state is forwarded; other states just reach the base class.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (mCallListener != null) mCallListener.call();
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    public interface CallListener {
        void call();
    }

}
