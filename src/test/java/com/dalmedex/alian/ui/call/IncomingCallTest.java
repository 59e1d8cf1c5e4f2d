/*
 * Drives incoming voice calls end to end through AppDriver. Each test logs in as one agent, has
 * ShadowRequest push a call in, and takes the CalledActivity that opens. The shared ring helper
 * also keeps the ringtone player, so later checks can confirm that answering, rejecting or a peer
 * hang-up stops it. Results are read from the screen's views and, once the call has ended, from
 * the liteOrm history tables.
 */
package com.dalmedex.alian.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.service.AudioPlayService;
import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.stubs.ShadowRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An incoming call: ring, the caller's name, answer or reject, and the call in the history. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    /**
     * Built anew in setUp before each test and stopped in tearDown after it.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Every test starts from the main screen, logged in as this agent.
        driver.loginAs("1001@demo.com", "123456");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the driver is stopped either way.
        driver.stop();
    }

    /**
     * Set by ring; tests read it after the call is answered or ended to check that the ringing
     * stopped.
     */
    private AudioPlayService ringer;

    private CalledActivity ring(String caller) {
        // false asks for a voice call; VideoCallTest passes true to get the video screen instead.
        ShadowRequest.callIn(caller, false);
        // settle lets the pushed call reach the app and start its screen before next() takes it.
        AppDriver.settle();
        CalledActivity called = (CalledActivity) driver.next();
        // Read after settle, so the assertion below sees the ring that this call started.
        ringer = CallSessionService.mCallAudioPlayService;
        assertTrue(ringer.getIsPlaying());
        return called;
    }

    /**
     * Casts the view to TextView, so an id of some other view type throws ClassCastException.
     */
    private static String text(CalledActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aKnownCustomerIsAnsweredAndHungUp() {
        CalledActivity called = ring("13900000001");
        // For a known caller, the number field shows a name instead of the dialled digits.
        assertEquals("陈小姐", text(called, R.id.m_text_called_num));
        // Answering shows the in-call panel m_rl_call and silences the ring.
        AppDriver.click(called.findViewById(R.id.m_text_called_answer_phone));
        AppDriver.settle();
        assertEquals(View.VISIBLE, called.findViewById(R.id.m_rl_call).getVisibility());
        assertFalse(ringer.getIsPlaying());
        AppDriver.click(called.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        assertTrue(called.isFinishing());
        // get(0) takes the first stored row, so the test expects this call to be the first
        // CustomerHistory, tied to customer id 501.
        CustomerHistory saved = ALianApplication.liteOrm.query(CustomerHistory.class).get(0);
        assertEquals(501, saved.mCustomerId);
    }

    @Test
    public void aStrangerIsNamedByTheServerAndRejected() {
        CalledActivity called = ring("13900000002@alian");
        assertEquals("刘先生", text(called, R.id.m_text_called_num));
        // m_text_called_hang_phone rejects the call while it still rings, unlike
        // m_text_hang_phone, which ends a call already answered.
        AppDriver.click(called.findViewById(R.id.m_text_called_hang_phone));
        AppDriver.settle();
        assertTrue(called.isFinishing());
        assertFalse(ringer.getIsPlaying());
    }

    @Test
    public void anUnknownNumberStaysAStrangerAndLandsInTheHistory() {
        CalledActivity called = ring("13600000123");
        assertEquals("13600000123", text(called, R.id.m_text_called_num));
        // The far end ends the call before it is answered; nothing is pressed on this screen.
        ShadowRequest.hangUpByPeer();
        AppDriver.settle();
        assertTrue(called.isFinishing());
        // The loop ORs a match over every stored row, so other rows don't matter; the match needs
        // this number and mCallOut false, which marks the call as incoming.
        boolean saved = false;
        for (StrangerHistory h : ALianApplication.liteOrm.query(StrangerHistory.class)) {
            saved |= "13600000123".equals(h.mStrangerNum) && !h.mCallOut;
        }
        assertTrue(saved);
    }
}
