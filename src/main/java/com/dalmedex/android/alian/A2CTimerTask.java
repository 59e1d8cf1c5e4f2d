package com.dalmedex.android.alian;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.JSONALMessageSystem;
import com.dalmedex.android.core.message.XNAMsgInfo;
import com.dalmedex.android.msg.Message;
import com.dalmedex.android.msg.MsgManager;
import com.dalmedex.android.msg.MsgSendResult;
import com.dalmedex.android.qtb.Request;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every TICK_MS ms, adds TICK_SECONDS seconds to each tracked session. Once time equals MAXTIME - ENDTIME it
 * sends a closing notice, and once time reaches MAXTIME it cancels the question.
 */
public class A2CTimerTask {
    /**
     * Keyed by peer identify. ALIMRefreshEvent resets time here, so the map is concurrent: the
     * timer thread can iterate while entries change.
     */
    public static ConcurrentHashMap<String,A2CQuestion>  map = new ConcurrentHashMap<String,A2CQuestion>();
    /**
     * Seconds added per tick. This must agree with TICK_MS (5000 ms) so that time tracks real seconds.
     */
    private static final int TICK_SECONDS = 5;
    /**
     * With the defaults, the notice goes out at 60 and the cancel at 120. MAXTIME - ENDTIME must
     * be a multiple of TICK_SECONDS, or the equality check never matches and no notice is sent.
     */
    public static int MAXTIME = 120;
    public static int ENDTIME = 60;
    private static String textcalltips;

    /**
     * Built from ENDTIME on first use and then cached, so changing ENDTIME later doesn't change
     * the text. ALIMRefreshEvent compares incoming text against this value.
     */
    public static String getTextcalltips() {
        if (textcalltips == null) {
            textcalltips = "还有" + ENDTIME + "秒结束会话,请注意交流";
        }
        return textcalltips;
    }

    public static void setTextcalltips(String textcalltips) {
        A2CTimerTask.textcalltips = textcalltips;
    }

    private static final int TICK_MS = 5000;
    /**
     * Call once. Each call starts another Timer whose task also adds TICK_SECONDS per tick.
     */
    public static void initTimer() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

             @Override
             public void run() {
                  Iterator<Map.Entry<String, A2CQuestion>> iterator = map.entrySet().iterator();
                  while(iterator.hasNext()){
                       Map.Entry<String, A2CQuestion> entry = iterator.next();
                       String peer = entry.getKey();
                       A2CQuestion question = entry.getValue();
                       question.time += TICK_SECONDS;
                       map.put(peer,question);
                       // Uses >=, so the cancel request repeats on every tick while the entry
                       // stays in the map.
                       if (question.time >= MAXTIME) {//时间到挂断
                            Request.sendQuestionCancel(question.invokeId);
                       }
                       // Fires once per countdown. If a message resets time to 0, it fires again
                       // on the next countdown.
                       if (question.time == (MAXTIME - ENDTIME)) {//时间到发结束消息
                           XNAMsgInfo info = new XNAMsgInfo(question.invokeId,question.imType);
                           A2CCustomMsgEntity a2CCustomMsgEntity = new A2CCustomMsgEntity();
                           a2CCustomMsgEntity.type = "system";
                           a2CCustomMsgEntity.msg = getTextcalltips();
                           Gson gson=new Gson();
                           String json = gson.toJson(a2CCustomMsgEntity);
                           // On Tencent IM, one C2C message carries two custom elements. Otherwise
                           // the notice goes through MsgManager as a system message.
                           if (LoginCore.isTX()) {
                               //1.获取会话
                               TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
                               //2.创建消息
                               TIMMessage msg = new TIMMessage();
                               //3.构造一条自定义消息
                               TIMCustomElem elem = new TIMCustomElem();
                               // Android's default charset is UTF-8, so the Chinese tip text is
                               // sent as UTF-8.
                               elem.setData(json.getBytes());
                               TIMCustomElem infoE= new TIMCustomElem();
                               String infoMsg;
                               infoMsg = gson.toJson(info);
                               infoE.setData(infoMsg.getBytes());
                               // The info element is added before the notice element.
                               msg.addElement(infoE);
                               msg.addElement(elem);
                               // Both outcomes are ignored. A failed notice is not retried, and
                               // the countdown carries on.
                               conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                                   @Override
                                   public void onError(int code, String desc) {//发送消息失败
                                   }

                                   @Override
                                   public void onSuccess(TIMMessage msg) {//发送消息成功

                                   }
                               });
                           } else {
                               Message _message = new Message();
                               _message.setCallId(question.invokeId);
                               _message.setOther(peer);
                               _message.setSelf(true);
                               // Uses the same tip text that ALIMRefreshEvent matches, so this
                               // notice doesn't reset the countdown.
                               _message.setContent(new JSONALMessageSystem("7",question.managerId, A2CTimerTask.getTextcalltips()).toString());
                               MsgManager.SendMsg(_message, new MsgSendResult() {
                                   @Override
                                   public void OnResult(int result, String error, Message _message) {
                                       Log.i("TAG", "------result="+result+",error="+error+",message="+_message);
                                   }
                               });
                           }


                       }
                  }
             }
        };

        // Runs first with no delay, then every TICK_MS ms. A Timer runs its tasks on one thread, so
        // ticks never overlap.
        timer.schedule(task, 0, TICK_MS);
   }
}
