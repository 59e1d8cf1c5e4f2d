/*
 * Singleton that restarts A2CTimerTask's per-peer counter when a message for a tracked peer
 * arrives. Peers not in the timer map are ignored. A text message equal to the closing notice
 * leaves the counter alone, so that notice does not extend the session.
 */
package com.dalmedex.android.alian;

import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageType;
import com.dalmedex.android.alian.message.ALTextMessage;

public class ALIMRefreshEvent {
    private static volatile ALIMRefreshEvent instance;

    /**
     * Double-checked locking. The volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static ALIMRefreshEvent getInstance() {
        if (instance == null) {
            synchronized (ALIMRefreshEvent.class) {
                if (instance == null) {
                    instance = new ALIMRefreshEvent();
                }
            }
        }
        return instance;
    }

    public void onRefresh(ALMessage msg) {
        if (msg == null){
            return;
        }
        String identify = msg.getAlimMessage().getOther();
        if (identify == null){
            return;
        }
        if (A2CTimerTask.map.containsKey(identify)){
            boolean isUpdate = true;
            if (msg.getType()==ALMessageType.Text) {
                ALTextMessage message = (ALTextMessage)msg;
                String txt = message.getText().toString().trim();
                // The comparison uses the trimmed text, so surrounding whitespace still matches
                // the notice.
                if (txt.equals(A2CTimerTask.getTextcalltips())) {
                    isUpdate = false;
                }
            }
            if (isUpdate) {
                A2CQuestion question =  A2CTimerTask.map.get(identify);
                // With the defaults, the notice now comes 60 s and the cancel 120 s after this
                // message.
                question.time =0;//收到消息，重置会话计时
                A2CTimerTask.map.put(identify,question);
            }
        }
    }
}
