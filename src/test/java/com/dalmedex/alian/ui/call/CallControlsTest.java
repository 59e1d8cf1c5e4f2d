package com.dalmedex.alian.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.util.PopCall;
import com.dalmedex.stubs.ShadowRequest;
import com.dalmedex.stubs.ShadowVolumeControl;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The controls of a call in progress, here a colleague's call that was answered. */
@RunWith(RobolectricTestRunner.class)
public class CallControlsTest {

    private AppDriver driver;
    private CalledActivity call;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loginAs("1001@demo.com", "123456");
        ShadowRequest.callIn("1002@demo.com", false);
        // Lets the incoming call reach the app, so the call screen has been started before next()
        // looks for it.
        AppDriver.settle();
        call = (CalledActivity) driver.next();
        AppDriver.click(call.findViewById(R.id.m_text_called_answer_phone));
        AppDriver.settle();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void muteSpeakerAndTheQualityIcon() {
        AppDriver.click(call.findViewById(R.id.m_text_mute));
        // ShadowVolumeControl records the mute state the app sets, so the second tap must turn it
        // back off.
        assertTrue(ShadowVolumeControl.muted);
        AppDriver.click(call.findViewById(R.id.m_text_mute));
        assertFalse(ShadowVolumeControl.muted);
        AudioManager audio = (AudioManager) driver.app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker state before the tap is read instead of assumed, so the test holds whichever
        // way the call starts.
        boolean speaker = audio.isSpeakerphoneOn();
        AppDriver.click(call.findViewById(R.id.m_text_hand_free));
        assertEquals(!speaker, audio.isSpeakerphoneOn());
        // The label shows the new state: if the speaker was on, the tap turns it off and the label
        // reads hands-free off.
        assertEquals(speaker ? "免提关闭" : "免提打开", ((TextView) call.findViewById(R.id.m_text_hand_free)).getText().toString());
        // Moves the clock on seven seconds, so delayed work the call screen scheduled runs before
        // the quality icon is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        AppDriver.settle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.image_call_status).getVisibility());
    }

    @Test
    public void aMessageDuringTheCallShowsTheBannerAndTheColleagueCanBeMessaged() {
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("开会了");
        msg.addElement(text);
        // Agent ids on the message service are the manager id, an underscore and the account, so
        // this delivers from 1002 to 1001.
        TIMManager.getInstance().deliver(ShadowRequest.MANAGER_ID + "_1002@demo.com",
                ShadowRequest.MANAGER_ID + "_1001@demo.com", msg);
        AppDriver.settle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.m_ll_msg_status).getVisibility());
        // The banner reads that a colleague sent a new message.
        assertEquals("同事发来一条新消息", ((TextView) call.findViewById(R.id.m_text_msg_status)).getText().toString());
        // A customer's message, in a session put through to this agent, names that customer.
        ShadowRequest.questionBuild("13900000002@demo.com", 7, "在吗");
        TIMMessage fromCustomer = new TIMMessage();
        fromCustomer.addElement(text);
        // A customer's id is the bare account, without the manager prefix.
        TIMManager.getInstance().deliver("13900000002@demo.com", ShadowRequest.MANAGER_ID + "_1001@demo.com", fromCustomer);
        AppDriver.settle();
        // Once the session is put through to this agent, the banner names the customer instead of
        // saying colleague.
        assertEquals("刘先生发来一条新消息", ((TextView) call.findViewById(R.id.m_text_msg_status)).getText().toString());
        AppDriver.click(call.findViewById(R.id.m_text_send_msg));
        Intent chat = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(ChatA2AActivity.class.getName(), chat.getComponent().getClassName());
        // The send-message button opens a chat with the colleague on the call, not with the latest
        // sender: the peer is 1002 although the customer wrote last.
        assertEquals("1002@demo.com", chat.getStringExtra("mPeerAgent"));
    }

    @Test
    public void foldingShowsTheBubbleWithTheDurationAndTappingItReturnsToTheCall() {
        // Grants the draw-over-other-apps permission that a floating window needs.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.click(call.findViewById(R.id.m_text_fold_phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // callPop and mRLPopCall are static in PopCall, so the test reads the bubble's state
        // without a handle from the activity.
        assertTrue(PopCall.callPop);
        assertTrue(PopCall.mRLPopCall.isAttachedToWindow());
        // The bubble shows the elapsed call time as two digits, a colon and two digits.
        assertTrue(PopCall.pop_time.getText().toString().matches("\\d\\d:\\d\\d"));
        View bubble = PopCall.mRLPopCall.findViewById(R.id.btn_pop);
        long now = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Down and up at the same point 50 ms apart, with no move between, as a tap would give.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.settle();
        assertFalse(PopCall.callPop);
        // Tapping the bubble clears the fold flag and starts the call screen again.
        assertTrue(driver.next() instanceof CalledActivity);
    }
}
