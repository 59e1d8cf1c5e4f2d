package com.dalmedex.alian.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.stubs.ShadowRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Dial a typed number from the dial pad: the call-type chooser, the calling screen, hang-up. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {

    private AppDriver driver;
    private AlianActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        main = driver.loginAs("1001@demo.com", "123456");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private CallingActivity dial(String number, int option) {
        for (char c : number.toCharArray()) {
            AppDriver.click(main.findViewById(c == '*' ? R.id.m_btn_input_star
                    : main.getResources().getIdentifier("m_btn_input_" + c, "id", main.getPackageName())));
        }
        AppDriver.click(main.findViewById(R.id.m_btn_call));
        PopupWindow chooser = shadowOf(driver.app).getLatestPopupWindow();
        chooser.getContentView().findViewById(option).performClick();
        return (CallingActivity) driver.next();
    }

    private static String text(CallingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNetworkCallConnectsAndLandsInTheHistory() {
        CallingActivity calling = dial("13700000001", R.id.ll_call_wanglou);
        assertEquals(calling.getString(R.string.calling), text(calling, R.id.m_text_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowRequest.ANSWER_DELAY_MS + 1000));
        assertTrue(text(calling, R.id.m_text_time).matches("\\d\\d:\\d\\d"));
        AppDriver.click(calling.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        assertTrue(calling.isFinishing());
        boolean saved = false;
        for (StrangerHistory h : ALianApplication.liteOrm.query(StrangerHistory.class)) {
            saved |= "13700000001".equals(h.mStrangerNum) && h.mCallOut;
        }
        assertTrue(saved);
    }

    @Test
    public void aRefusedCallShowsTheServersReason() {
        CallingActivity calling = dial("1*1", R.id.ll_call_wanglou);
        AppDriver.settle();
        assertEquals(ShadowRequest.INVALID_NUMBER, text(calling, R.id.m_text_time));
    }
}
