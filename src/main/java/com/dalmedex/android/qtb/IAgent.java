package com.dalmedex.android.qtb;

/**
 * 接口规格说明文档
 */
public interface IAgent {

    /**
     * 登录
     */
    void login(String username,String passwd,Short role_type,String center_ip);

    /**
     * 使用token登录
     * @param username
     * @param token
     * @param domain
     */
    void loginToken(String username, String token, String domain);

    /**
     * 签退
     */
    void logout();

    /**
     * 挂机
     */
    void clearCall();

    /**
     * 接听
     */
    void answerCall();

    /**
     * 弹屏回拨坐席/套包坐席 函数
     */
    void makeCall(String called);

    //号码回拨
    void makeCall(String called,String vpci);

    //咨询转接通话
    void makeCallToAgent(String otherAgentId);

    //找客户视频会话见面
    void makeCallVideoToAgent(String called);

    //示闲示忙
    void setParking(boolean parking);
}
