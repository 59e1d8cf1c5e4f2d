// Stand-in for the native call-centre signalling library "QTBServiceAndroid" behind Request: a plain
// stand-in for the signalling server. It answers through Response on the main thread, in the order
// the real server does: login (agent info ready, then the config naming the center host for every
// server, then the parked state), state changes, calls (placed, answered after ANSWER_DELAY_MS, ended),
// parking and logout. callIn, hangUpByPeer and forceLogout are its server side for incoming events.
package com.dalmedex.stubs;

import android.os.Handler;
import android.os.Looper;

import com.dalmedex.android.qtb.Request;
import com.dalmedex.android.qtb.Response;
import com.dalmedex.android.qtb.State;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Request.class)
public class ShadowRequest {

    public static final long ANSWER_DELAY_MS = 1000;
    public static final String MANAGER_ID = "1";
    public static final String REFUSED = "坐席当前状态不能外呼";
    public static final String SELF_CALL = "不能呼叫自己";
    public static final String INVALID_NUMBER = "号码无效";

    /** Server side: the config the next logins hand back; null for the one naming the center host. */
    public static String loginConfig;
    static int state;
    private static String agentName;
    private static String centerHost;
    private static String callId;
    private static boolean inbound;
    private static int lastId;
    private static Runnable answer;
    /** The open customer questions: invoke id to {peer, type}. */
    private static final java.util.Map<String, Object[]> questions = new java.util.HashMap<>();
    private static Handler handler;

    @Resetter
    public static void reset() {
        state = State.Agent_NoLogin;
        loginConfig = null;
        agentName = null;
        centerHost = null;
        callId = null;
        answer = null;
        handler = null;
        questions.clear();
    }

    private static void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    private static void setState(int s) {
        state = s;
        Response.onStateChanged(s);
    }

    /** The center host given at the last login. */
    public static String centerHost() {
        return centerHost;
    }

    @Implementation
    protected static int start() {
        return 0;
    }

    @Implementation
    protected static void sendLoginIn(String username, String passwd, int roleType, String centerIp) {
        post(() -> {
            if (username == null || username.isEmpty() || passwd == null || passwd.isEmpty()) {
                Response.onLoginError("用户名或密码错误");
                return;
            }
            agentName = username;
            centerHost = centerIp;
            String server = "\"http://" + centerIp + "\"";
            Response.onLoginSuccess(loginConfig != null ? loginConfig : "{\"serverListConf\":{\"AlianApiServer_A\":" + server
                    + ",\"QTBAdminBackgroundServer\":" + server + ",\"MultiChannelGatewayServer\":" + server
                    + ",\"WorkerOrderServer\":" + server + "},"
                    + "\"textCallConf\":{\"NoAnswerTimeout\":\"120\",\"NoAnswerNotifyTime\":\"60\"}}");
            setState(State.Agent_Parking);
        });
    }

    @Implementation
    protected static Request.AgentInfo getLoginAgentInfo() {
        Request.AgentInfo info = new Request.AgentInfo();
        info.agentName = agentName;
        info.managerID = MANAGER_ID;
        return info;
    }

    @Implementation
    protected static int loginSucess() {
        return 0;
    }

    @Implementation
    protected static void sendLoginOut() {
        post(() -> {
            Response.onLogoutSuccess();
            setState(State.Agent_NoLogin);
        });
    }

    @Implementation
    protected static void sendParking() {
        post(() -> setState(State.Agent_Parking));
    }

    @Implementation
    protected static void sendUnParking() {
        post(() -> setState(State.Agent_Waiting));
    }

    @Implementation
    protected static void sendCall(String destCode) {
        if (!destCode.matches("\\d+")) {
            post(() -> Response.onCallError(INVALID_NUMBER, ""));
            return;
        }
        dial(destCode);
    }

    @Implementation
    protected static void sendCall2(String destCode, String vpci) {
        dial(destCode);
    }

    @Implementation
    protected static void sendCallOther(String agent) {
        dial(agent);
    }

    @Implementation
    protected static void sendCallVideoOther(String agent) {
        dial(agent);
    }

    /**
     * A call goes out only from an idle state and not to the agent itself; the far end answers
     * after ANSWER_DELAY_MS.
     */
    private static void dial(String dest) {
        post(() -> {
            if (dest.equals(agentName)) {
                Response.onCallError(SELF_CALL, "");
                return;
            }
            if (state != State.Agent_Waiting && state != State.Agent_ForeProcess
                    && state != State.Agent_BackProcess && state != State.Agent_Holding) {
                Response.onCallError(REFUSED, "");
                return;
            }
            String id = newCall(false);
            setState(State.Agent_Dialing);
            Response.onCalling(id);
            answer = () -> {
                answer = null;
                Response.onCallSucessed(id);
                setState(State.Agent_Talking);
            };
            handler.postDelayed(answer, ANSWER_DELAY_MS);
        });
    }

    @Implementation
    protected static void sendOffHook() {
        post(() -> {
            if (inbound && callId != null && state == State.Agent_Ringing) {
                Response.onCallSucessed(callId);
                setState(State.Agent_Talking);
            }
        });
    }

    @Implementation
    protected static void sendOnHook() {
        post(ShadowRequest::endCall);
    }

    @Implementation
    protected static void startDetect(String managerid) {
    }

    /** The address where the back end answers the detection result. */
    @Implementation
    protected static String endDetect() {
        return "http://" + centerHost + "/detect/result?agent=" + agentName;
    }

    /** Server side: a caller rings this agent. Returns the call's invoke id. */
    public static String callIn(String caller, boolean video) {
        String id = newCall(true);
        post(() -> {
            setState(State.Agent_Ringing);
            if (video) {
                Response.onVideoCallIn(caller, new String[]{agentName}, id);
            } else {
                Response.onCallIn(caller, new String[]{agentName}, id);
            }
        });
        return id;
    }

    /** Server side: a customer's question on a channel (7 app, 8 WeChat, 9 IM, 10 Weibo) is put through to this agent. */
    public static String questionBuild(String peer, int type, String question) {
        String id = "q-" + (++lastId);
        questions.put(id, new Object[]{peer, type});
        post(() -> Response.onQuestionBuild(peer, type, id, question, MANAGER_ID));
        return id;
    }

    /** Ends the customer session with this invoke id. */
    @Implementation
    protected static void sendQuestionCancel(String invokeId) {
        Object[] q = questions.remove(invokeId);
        if (q != null) {
            post(() -> Response.onQuestionCancel((String) q[0], (Integer) q[1], invokeId));
        }
    }

    /** Server side: the other party hangs up. */
    public static void hangUpByPeer() {
        post(ShadowRequest::endCall);
    }

    /** Server side: the agent is signed out (0: logged in elsewhere, else network loss). */
    public static void forceLogout(int reason) {
        post(() -> {
            state = State.Agent_NoLogin;
            Response.onForceLogout(reason);
        });
    }

    private static String newCall(boolean in) {
        inbound = in;
        callId = "call-" + System.currentTimeMillis() + "-" + (++lastId);
        return callId;
    }

    private static void endCall() {
        if (callId == null) {
            return;
        }
        if (answer != null) {
            handler.removeCallbacks(answer);
            answer = null;
        }
        String id = callId;
        callId = null;
        Response.onCallDestrySucessed(id);
        setState(State.Agent_Waiting);
    }
}
