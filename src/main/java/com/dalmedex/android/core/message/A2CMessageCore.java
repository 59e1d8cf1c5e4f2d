/*
 * Tracks active customer question sessions and reports them upstream on a timer. onQuestionBuild
 * stores the peer's question in SQLite and in the shared A2CTimerTask.map, and starts a delayed
 * Handler tick when the map was empty. Each tick uploads every map entry's invokeId and time as a
 * JSON list, then schedules the next tick while entries remain. onQuestionCancel removes the peer
 * and drops pending ticks once the map is empty. Both callbacks notify the peer's
 * conversation-active listener, if one is registered.
 */
package com.dalmedex.android.core.message;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dalmedex.android.alian.A2CQuestion;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.UploadMsg;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALA2CQuestion;
import com.dalmedex.android.alian.message.ALConversationActiveListener;
import com.dalmedex.android.alian.util.SqliteUtil;
import com.dalmedex.android.qtb.QTBQuestionListener;
import com.dalmedex.android.qtb.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class A2CMessageCore implements QTBQuestionListener {

    /**
     * Tick interval in milliseconds. It is static, so the value set by the latest onQuestionBuild
     * also drives ticks that are already scheduled.
     */
    private static int duration;
    private final static int WHAT = 2;
    private final static int AMINUTE = 1000 * 60;
    private final static int TSECOND = 1000 * 20;
    private List<UploadMsg> msgs = new ArrayList<>();
    /**
     * Built without a Looper argument, so this Handler runs on the thread that constructs the
     * object. Returning false lets the Handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT) {
                // The upload list is rebuilt from the map on every tick, so cancelled peers drop
                // out of the next upload.
                msgs.clear();
                Iterator<Map.Entry<String, A2CQuestion>> it = A2CTimerTask.map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, A2CQuestion> entry = it.next();
                    A2CQuestion question = entry.getValue();
                    UploadMsg uploadMsg = new UploadMsg(question.invokeId, question.time);
                    msgs.add(uploadMsg);
                }
                if (msgs.size() > 0) {
                    String msgString = new Gson().toJson(msgs);
                    Request.upTextCallSession(msgString);
                    // Scheduling the next tick only when entries exist ends the chain once the map
                    // is empty; a later onQuestionBuild starts it again.
                    mHandler.sendEmptyMessageDelayed(WHAT, duration);
                }
            }

            return false;
        }
    });

    @Override
    public void onQuestionBuild(String from, int imtype, String invokeId, String keyword, String mannageid) {

        ALA2CQuestion question = SqliteUtil.getInstance().queryPeer(from);

        // For example, a MAXTIME of 180000 gives 60000 ms. A MAXTIME of 60000 is not above a
        // minute, so it falls back to 20000 ms.
        duration = A2CTimerTask.MAXTIME > AMINUTE? A2CTimerTask.MAXTIME / 3:TSECOND;

        ALA2CQuestion q = new ALA2CQuestion();
        q.imType = imtype;
        q.keyword = keyword;
        q.mPeer = from;
        q.callId = invokeId;
        if(question == null){
            SqliteUtil.getInstance().insert(q);
        }else{
            SqliteUtil.getInstance().update(q);
        }

        // The check runs before the put, so only the first active peer starts a tick chain and
        // later builds join the one already running.
        if (A2CTimerTask.map.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(WHAT, duration);
        }
        A2CQuestion question1 = new A2CQuestion();
        question1.invokeId = invokeId;
        question1.time = 0;
        question1.imType = imtype;
        question1.managerId = mannageid;
        // A repeat build for the same peer replaces its entry and resets its time to 0.
        A2CTimerTask.map.put(from,question1);

        if(ALA2CConversation.s_MapALConversationActiveListener.containsKey(from))
        {
            ALConversationActiveListener observer = ALA2CConversation.s_MapALConversationActiveListener.get(from);
            if(observer != null)
                observer.conversationActive(true);
        }
    }

    @Override
    public void onQuestionCancel(String from, int imtype, String invokeId) {
        A2CTimerTask.map.remove(from);
        if (A2CTimerTask.map.isEmpty()) {
            mHandler.removeMessages(WHAT);
        }

        if(ALA2CConversation.s_MapALConversationActiveListener.containsKey(from))
        {
            ALConversationActiveListener observer = ALA2CConversation.s_MapALConversationActiveListener.get(from);
            if(observer != null)
                observer.conversationActive(false);
        }
    }

}
