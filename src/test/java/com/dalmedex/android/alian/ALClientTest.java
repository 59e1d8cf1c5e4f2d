/*
 * Exercises the SDK client against the request stubs: login and its failure, an outbound call from
 * placed to connected to ended, calls refused while parked or made to oneself, an inbound call
 * that is answered, parking toggles and logout. Each callback appends a short string to the shared
 * events list, so tests check what happened, and in what order, by comparing that list as a
 * string. The SDK is initialised in setUp, and each step is followed by idling the main looper so
 * callbacks queued on it run before the checks.
 */
package com.dalmedex.android.alian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.State;
import com.dalmedex.stubs.ShadowRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The SDK's login, call, parking and logout flows through ALClient, on the call-centre stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALClientTest {

    /**
     * Records callbacks in arrival order; tests clear it after login when only later events
     * matter.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The outbound session handed to startListener's onSuccess.
     */
    private ALCallSession session;

    @Before
    public void setUp() {
        ALMessageManagerParams params = new ALMessageManagerParams();
        params.setSdkAppId(1400000000);
        params.setAccountType("36862");
        params.setPrivateKey("key");
        ALClient.getInstance().InitSDK(RuntimeEnvironment.getApplication(), params);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String account, String password) {
        ALAUser user = new ALAUser();
        user.setAgentAccount(account);
        user.setPassword(password);
        // The event reports true when the returned server list contains this centre host with the
        // http scheme, so a good login records "login <name> true".
        user.setCenterHost("127.0.0.1:8080");
        ALClient.getInstance().login(user, new ALLoginCallBack() {
            @Override
            public void onSuccess(String config, String agentName) {
                events.add("login " + agentName + " " + config.contains("http://127.0.0.1:8080"));
            }

            @Override
            public void onError(int code, String desp) {
                events.add("error " + code + " " + desp);
            }
        });
        idle();
    }

    /**
     * Quality reports are ignored so they cannot disturb the recorded order.
     */
    private final ALCallSessionListener sessionListener = new ALCallSessionListener() {
        @Override public void mediaLinkBuild() { events.add("media"); }
        @Override public void callEnded() { events.add("ended"); }
        @Override public void voiceQuality(int quality) { }
        @Override public void calledAccept() { events.add("accept"); }
        @Override public void callingReject() { events.add("callingReject"); }
        @Override public void calledReject() { events.add("calledReject"); }
        @Override public void error(int code, String reason) { events.add("error " + reason); }
    };

    /**
     * Keeps the session and listens on it before recording "calling", so later session events
     * follow it in the list. A refusal records "refused " plus the reason, which leaves nothing
     * after the space when the reason is empty.
     */
    private final ALClientStartCallListener startListener = new ALClientStartCallListener() {
        @Override
        public void onSuccess(ALCallSession s) {
            session = s;
            s.setListener(sessionListener);
            events.add("calling");
        }

        @Override
        public void onError(int code, String desp, ALCallSession s) {
            events.add("refused " + desp);
        }
    };

    private void unpark() {
        // A StateCore with a no-op callback switches parking off, moving the agent out of the
        // parked state that login leaves it in.
        new StateCore(switchPark -> { }).setParking(false);
        idle();
    }

    @Test
    public void loginHandsBackTheAgentNameAndTheServerList() {
        login("1001@alian", "123456");
        // events.toString() gives the list in brackets joined by ", ", so the whole history is
        // compared at once.
        assertEquals("[login 1001@alian true]", events.toString());
        assertTrue(QTBManager.getInstance().isLogin());
        assertEquals(State.Agent_Parking, QTBManager.getInstance().getState());
    }

    @Test
    public void aRefusedLoginReachesOnError() {
        // An empty password is refused with code -1 and the server's message.
        login("1001@alian", "");
        assertEquals("[error -1 用户名或密码错误]", events.toString());
    }

    @Test
    public void outboundCallGoesFromPlacedToConnectedToHungUp() {
        login("1001@alian", "123456");
        unpark();
        events.clear();
        ALClient.getInstance().startCallNum("13800000000", ALContactsType.Stranger, startListener);
        idle();
        assertEquals(ALCallSession.Status.Calling, session.getStatus());
        // Advancing the clock by the stub's answer delay lets the callee pick up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowRequest.ANSWER_DELAY_MS));
        assertEquals(ALCallSession.Status.Connect, session.getStatus());
        session.EndCall(new ALCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String desp) { }
        });
        idle();
        // Hanging up an answered outbound call still reports callingReject before ended.
        assertEquals("[calling, accept, callingReject, ended]", events.toString());
        assertEquals(ALCallSession.Status.End, session.getStatus());
        assertTrue(ALClient.getInstance().callCallout());
    }

    @Test
    public void aCallWhileParkedIsRefusedAndTheServersReasonReachesTheCaller() {
        login("1001@alian", "123456");
        events.clear();
        // The agent is still parked, so this call is refused with an empty reason. After
        // unparking, calling one's own account is refused with the stub's SELF_CALL text.
        ALClient.getInstance().startCallAgent("1002@alian", ALContactsType.Colleague, startListener);
        unpark();
        ALClient.getInstance().startCallAgent("1001@alian", ALContactsType.Colleague, startListener);
        idle();
        assertEquals("[refused , refused " + ShadowRequest.SELF_CALL + "]", events.toString());
    }

    @Test
    public void anInboundCallReachesTheCallInListenerAndCanBeAnswered() {
        login("1001@alian", "123456");
        unpark();
        List<ALCallSession> inbound = new ArrayList<>();
        ALClient.getInstance().addCallInListener(new ALClientCallSessionInListener() {
            @Override public void onCallIn(ALCallSession s) { inbound.add(s); }
            @Override public void onVideoCallIn(ALCallSession s) { }
        });
        // The stub pushes an incoming call from another agent.
        ShadowRequest.callIn("1002@alian", false);
        idle();
        assertEquals(1, inbound.size());
        ALCallSession in = inbound.get(0);
        assertEquals("1002@alian", in.getIdentify());
        // The client reports ringing before the call is answered.
        assertTrue(ALClient.getInstance().isRinging());
        in.setListener(sessionListener);
        in.AnswerCall(new ALCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String desp) { }
        });
        idle();
        assertEquals(ALCallSession.Status.Connect, in.getStatus());
        // Answering connects the session and moves the agent to talking.
        assertEquals(State.Agent_Talking, QTBManager.getInstance().getState());
    }

    @Test
    public void parkingOnAndOffIsReported() {
        login("1001@alian", "123456");
        List<Boolean> parked = new ArrayList<>();
        // parked::add records each parking change the listener reports between addStateListener
        // and removeStateListener, so off then on gives [false, true].
        StateCore state = new StateCore(parked::add);
        state.addStateListener();
        state.setParking(false);
        idle();
        state.setParking(true);
        idle();
        state.removeStateListener();
        assertEquals("[false, true]", parked.toString());
        assertFalse(ALClient.getInstance().callCallout());
    }

    @Test
    public void logoutSignsTheAgentOut() {
        login("1001@alian", "123456");
        // The logout callback records "logout", the agent is no longer logged in, and the
        // singleton is still returned afterwards.
        ALClient.getInstance().logout(() -> events.add("logout"));
        idle();
        assertTrue(events.contains("logout"));
        assertFalse(QTBManager.getInstance().isLogin());
        assertNotNull(ALClient.getInstance());
    }
}
