/*
 * Process-wide singleton that owns one ALMessageCore and forwards each call to it. Through it
 * callers set the manager id, register refresh and message listeners, and fetch or wrap A2C and
 * A2A conversations. Callers reach it through getInstance, or through the static
 * getA2CMessageCore.
 */
package com.dalmedex.android.alian.message;

import com.dalmedex.android.core.message.A2CMessageCore;
import com.dalmedex.android.core.message.ALMessageCore;
import com.tencent.imsdk.TIMConversation;

import java.util.List;

/**
 * Android侧统一消息总入口，包含会话列表等管理
 */
public class ALMessageManager {
    /**
     * Created eagerly at class load, so getInstance never returns null; the private constructor
     * keeps it the only instance.
     */
    private static ALMessageManager s_ALMessageManager = new ALMessageManager();
    private ALMessageCore alMessageCore = new ALMessageCore();

    /**
     * Static shortcut that reaches the A2C core through the singleton's ALMessageCore.
     */
    public static A2CMessageCore getA2CMessageCore(){
        return s_ALMessageManager.alMessageCore.getA2cMessageCore();
    }

    private ALMessageManager(){
    }

    public void setManageId(String managId){
        alMessageCore.setManageId(managId);
    }

    public static ALMessageManager getInstance(){
        return s_ALMessageManager;
    }

    public void setRefreshListener(ALMessageRefreshListener listener){
        alMessageCore.setRefreshListener(listener);
    }

    public void addMessageListener(ALMessageListener listener){
        alMessageCore.addMessageListener(listener);
    }

    public void removeMessageListener(ALMessageListener listener){
        alMessageCore.removeMessageListener(listener);
    }

    //获取普通会话列表
    public List<ALA2CConversation> getA2CConversation(String managerId){
        return alMessageCore.getA2CConversation(managerId);
    }

    //获取A2A会话列表
    public List<ALA2AConversation> getA2AConversation(){
        return alMessageCore.getA2AConversation();
    }

    //获取会话
    public ALA2CConversation getALA2CConversation(String identify, String managerId){
        return alMessageCore.getA2CConversation(identify, managerId);
    }

    //获取A2A会话
    public ALA2AConversation getALA2AConversation(String identify){
        return alMessageCore.getA2AConversation(identify);
    }

    //判断是否是A2A回话
    public boolean isA2A(TIMConversation conversation){
        return  alMessageCore.isA2A(conversation);
    }

    /**
     *  包装TIMConversation
     * @param conversation
     */
    public ALConversation WrapALConversation(TIMConversation conversation){

        // ALMessage.getConversation calls this on the TIMMessage path to turn a TIMConversation
        // into an ALConversation.
        return alMessageCore.WrapALConversation(conversation);

    }


}
