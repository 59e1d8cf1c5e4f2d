/*
 * Single process-wide manager for the QTB agent engine. init registers the Android context with
 * native code once, start opens the signalling connection, and the IAgent from getIAgent turns
 * agent actions into Request calls. Response writes mState and mLogined on this same instance and
 * reads the listener maps to dispatch events, so these fields are the state the two classes share.
 * Calls must come in the order init, then start, then agent actions. Before init, start returns -1
 * and no IAgent action sends anything.
 */
package com.dalmedex.android.qtb;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * QTB排队坐席服务基础框架启动入口，统一管理整个架构的初始化，服务管理操作，状态管理
 */
public class QTBManager {
    /**
     * Created when the class initialises; the private constructor keeps it the only instance, and
     * getState relies on that.
     */
    private static QTBManager ourInstance = new QTBManager();
    /**
     * Static flag set by the first init; it also gates start and every IAgent action, so nothing
     * reaches native code before init.
     */
    private static boolean isInit =  false;
    private  Context mContext = null;
    /**
     * Holds a State code; Response.onStateChanged overwrites it with any code it is given, and
     * onForceLogout resets it to Agent_NoLogin.
     */
    protected  int mState = State.Agent_NoLogin;
    /**
     * Response sets this on login success and clears it on logout or forced logout.
     */
    public boolean mLogined = false;
    /**
     * Each map stores a listener as both key and value, so it acts as a concurrent set. Adding the
     * same listener twice keeps one entry, a null listener throws NullPointerException, and
     * Response can iterate while others add or remove.
     */
    protected ConcurrentHashMap<QTBLoginListener,QTBLoginListener> mLoginListener = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<QTBLogoutListener,QTBLogoutListener> mLogoutListener = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<QTBForceLogoutListener,QTBForceLogoutListener> mForceLogoutListener = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<QTBCallRespondListener,QTBCallRespondListener> mCallRespondListener = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<QTBCallInListener,QTBCallInListener> mCallInListener = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<QTBQuestionListener,QTBQuestionListener> mQuestionListener = new ConcurrentHashMap<QTBQuestionListener,QTBQuestionListener>();
    protected ConcurrentHashMap<QTBStateListener,QTBStateListener> mStateListener = new ConcurrentHashMap<>();
    private NativeQTBContextRegistry mRegistry = null;

    public static QTBManager getInstance() {
        return ourInstance;
    }

    private QTBManager() {
    }

    /**
     * 判断当前状态是否允许呼出（等待、前处理、后处理、保持）
     * @return
     */
    public boolean  callCallout(){
        // States 1, 6, 7 and 8 give true. Agent_Talking (4), Agent_Ringing (2) and Agent_NoLogin
        // (0), the state before any state event, give false.
        return  mState == State.Agent_Waiting
                || mState == State.Agent_ForeProcess
                || mState == State.Agent_BackProcess
                || mState == State.Agent_Holding;
    }

    /**
     * QTB引擎初始化
     * @param context
     * @return
     */
    public int init(Context context) {
        // Only the first call stores the context and registers it; later calls ignore their
        // argument, and every call returns 0.
        if (!isInit) {
            isInit = true;
            mContext = context;
            mRegistry = new NativeQTBContextRegistry();
            // Creating the registry runs its static block, which loads the native libraries before
            // register is called.
            mRegistry.register(mContext);
        }
        return 0;
    }

    /**
     * QTB信令 tcp 连接初始化
     *
     * @return 已初始化=0 未初始化=-1
     */
    public int start() {
        // Returns 0 whatever Request.start returns; -1 only means init has not run.
        if (isInit) {
            Request.start();
            return 0;
        }
        return -1;
    }

    /**
     * 接口活动激活
     */
    public IAgent getIAgent(){
        return mAgent;
    }

    /**
     * 服务响应监听器
     */
    public void addLoginListener(QTBLoginListener listener){
        mLoginListener.put(listener,listener);
    }
    public void removeLoginListener(QTBLoginListener listener){
        mLoginListener.remove(listener);
    }

    public void addLogoutListener(QTBLogoutListener listener){
        mLogoutListener.put(listener,listener);
    }
    public void removeLogoutListener(QTBLogoutListener listener){
        mLogoutListener.remove(listener);
    }

    public void addForceLogoutListener(QTBForceLogoutListener listener){
        mForceLogoutListener.put(listener,listener);
    }
    public void removeForceLogoutListener(QTBForceLogoutListener listener){
        mForceLogoutListener.remove(listener);
    }

    public void addCallRespondListener(QTBCallRespondListener listener){
        mCallRespondListener.put(listener,listener);
    }
    public void removeCallRespondListener(QTBCallRespondListener listener){
        mCallRespondListener.remove(listener);
    }

    public void addCallinListener(QTBCallInListener listener){
        mCallInListener.put(listener,listener);
    }
    public void removeCallinListener(QTBCallInListener listener){
        mCallInListener.remove(listener);
    }
    public void addQuestionListener(QTBQuestionListener listener){
        mQuestionListener.put(listener,listener);
    }
    public void removeQuestionListener(QTBQuestionListener listener){
        mQuestionListener.remove(listener);
    }
    public void addStateListener(QTBStateListener listener){
        mStateListener.put(listener,listener);
    }
    public void removeStateListener(QTBStateListener listener){
        mStateListener.remove(listener);
    }

    /**
     * 判断是否是登录，根据登录回调事件则判断为登录，登出回调判断为未登录
     * @return
     */
    public boolean isLogin(){
        return mLogined;
    }


    /**
     * Anonymous IAgent bound to this instance; the dial methods report a null target through a
     * local onCallError and send no native request.
     */
    private IAgent mAgent = new IAgent() {

        @Override
        public void login(String username, String passwd,Short role_type,String center_ip) {
            // role_type is unboxed from Short to int for Request.sendLoginIn, so a null role_type
            // throws NullPointerException; null strings become empty strings first.
            if(isInit) {
                if(center_ip == null){
                    center_ip = "";
                }
                if(username ==null){
                    username = "";
                }
                if(passwd ==null){
                    passwd = "";
                }
                Request.sendLoginIn(username,passwd,role_type,center_ip);
            }
        }

        @Override
        public void loginToken(String username, String token, String domain) {
            if(isInit) {
                // Unlike login, a null username, token or domain is passed to native code as it
                // is.
                Request.sendLoginInToken(username,token,domain);
            }
        }

        @Override
        public void logout() {
            if(isInit) {
                Request.sendLoginOut();
            }
            // Runs even before init and drops only the question listeners, so those must be added
            // again after each logout; the other listeners stay.
            mQuestionListener.clear();
        }

        @Override
        public void clearCall() {
            if(isInit) {
                // Hanging up maps to sendOnHook, and answering maps to sendOffHook.
                Request.sendOnHook();
            }
        }

        @Override
        public void answerCall() {
            if(isInit) {
                Request.sendOffHook();
            }
        }

        @Override
        public void makeCall(String called) {
            if(isInit) {
                if(called == null){
                    // A null number fails at once: call-respond listeners get onCallError with an
                    // empty invokeID, and no request is sent.
                    Response.onCallError("呼叫null","");
                }else{
                    Request.sendCall(called);
                }
            }
        }

        @Override
        public void makeCall(String called, String vpci) {
            if(isInit) {
                if(called == null){
                    Response.onCallError("呼叫null","");
                }else{
                    // Only called is checked for null; vpci is passed as given.
                    Request.sendCall2(called,vpci);
                }
            }
        }

        @Override
        public void makeCallToAgent(String otherAgentId) {
            if(isInit) {
                if(otherAgentId == null){
                    Response.onCallError("呼叫null","");
                }else{
                    Request.sendCallOther(otherAgentId);
                }
            }
        }

        @Override
        public void makeCallVideoToAgent(String called) {
            if(isInit) {
                if(called == null){
                    Response.onCallError("呼叫null","");
                }else{
                    Request.sendCallVideoOther(called);
                }
            }
        }

        @Override
        public void setParking(boolean parking) {
            if(isInit) {
                // Listeners see parking as true only when Response.onStateChanged receives state
                // 3, not on this call.
                if (parking) {
                    Request.sendParking();
                } else {
                    Request.sendUnParking();
                }
            }
        }
    };

    /**
     * 获取当前服务状态
     */
    public int getState() {
        return getInstance().mState;
    }
}
