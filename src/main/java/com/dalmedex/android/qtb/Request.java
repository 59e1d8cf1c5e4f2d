/*
 * Static native signalling calls for the QTB agent service: connection start and stop, login, call
 * control, parking, question cancel and detection. QTBManager calls most of these only after init.
 * Most return void, so callers learn outcomes through other paths, such as the listener events
 * that Response dispatches.
 */
package com.dalmedex.android.qtb;

/**
 * QTB信令类
 */
public class Request {

    /**
     * QTB排队坐席信令TCP连接初始化
     */
    public native static int start();
    /**
     * QTB排队坐席信令TCP连接释放
     */
    public native static int stop();

    /**
     * 坐席输入用户名密码，发送签入请求信令
     * @param username 坐席用户名
     * @param passwd 坐席密码
     * @param role_type 坐席类型
     */
    public native static void sendLoginIn(String username, String passwd,int role_type,String center_ip);
    /**
     * Token login; QTBManager.loginToken passes its arguments without null checks, so null values
     * can arrive here.
     */
    public native static void sendLoginInToken(String username, String token, String domain);
    /**
     * 信令侦听，登录成功
     * @return
     */
    public native static int loginSucess();

    /**
     * Returned by getLoginAgentInfo; agentName and managerID are public, while corpName and
     * deptName can be seen only within this package.
     */
    public static class AgentInfo{
        public String agentName;//坐席名
        String corpName;//企业名
        String deptName;//机构
        public String managerID;
    }
    public native static AgentInfo getLoginAgentInfo();
    public native static void upTextCallSession(String sessionID);
    /**
     * 坐席输入注销，发送签退请求信令
     */
    public native static void sendLoginOut();

    /**
     * 坐席接听，发送接听请求
     */
    public native static void sendOffHook();
    /**
     * 坐席挂机，发送挂机请求信令
     */
    public native static void sendOnHook();

    /**
     * 坐席处理，发送处理请求信令
     */
    public native static void sendProcess();

    /**
     * 坐席取消处理，发送取消处理请求信令
     */
    public native static void sendUnProcess();

    /**
     * 坐席小休，更新坐席状态为小休
     */
    public native static void sendParking();

    /**
     * 坐席取消小休，更新坐席状态为签入状态
     */
    public native static void sendUnParking();

    /**
     * 发送咨询转接通话
     * @param agent 转接人工坐席id
     */
    public native static void sendCallOther(String agent);
    /**
     * Video form of sendCallOther; QTBManager.makeCallVideoToAgent calls it only with a non-null
     * target.
     */
    public native static void sendCallVideoOther(String agent);
    /**
     * 坐席弹屏回拨，发送呼叫信令给系统外号码
     * @param destCode 坐席弹屏回拨
     */
    public native static void sendCall(String destCode);

    /**
     * 坐席弹屏回拨，发送呼叫信令给系统外号码
     * @param destCode 坐席弹屏回拨
     */
    public native static void sendCall2(String destCode,String vpci);




    public native static void sendQuestionCancel(String corpId);

    public native static void startDetect(String managerid);
    public native static String endDetect();
}
