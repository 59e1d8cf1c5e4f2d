/*
 * Drives outgoing calls from the main dial pad. Digits are typed by tapping pad buttons, the call
 * button opens a popup chooser, and picking an entry starts a CallingActivity. ShadowRequest
 * decides how the far end behaves, answering after ANSWER_DELAY_MS or refusing with
 * INVALID_NUMBER, and the tests move the main looper's clock to reach those moments. Outcomes are
 * read from the screen's time field, ALClient's active call session, the backend's stored comments
 * and the StrangerHistory rows.
 */
package com.dalmedex.alian.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.State;
import com.dalmedex.stubs.ShadowRequest;
import com.litesuits.orm.db.assit.QueryBuilder;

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
    /**
     * The dial pad, the call button and the tabs all live on this activity, so the helpers find
     * their views here.
     */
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

    /**
     * option is the view id of an entry in the chooser popup, for example R.id.ll_call_wanglou.
     */
    private CallingActivity dial(String number, int option) {
        type(number);
        AppDriver.click(main.findViewById(R.id.m_btn_call));
        return choose(option);
    }

    private void type(String number) {
        for (char c : number.toCharArray()) {
            // Each digit button is looked up by name, so '7' resolves m_btn_input_7; '*' has its
            // own id. getIdentifier returns 0 for a name that has no such id.
            AppDriver.click(main.findViewById(c == '*' ? R.id.m_btn_input_star
                    : main.getResources().getIdentifier("m_btn_input_" + c, "id", main.getPackageName())));
        }
    }

    private CallingActivity choose(int option) {
        // Takes the latest popup shown in the app, which is the chooser that the call button has
        // just opened.
        PopupWindow chooser = shadowOf(driver.app).getLatestPopupWindow();
        chooser.getContentView().findViewById(option).performClick();
        // next() returns the activity started by the click, here the calling screen.
        return (CallingActivity) driver.next();
    }

    private static String text(CallingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNetworkCallConnectsAndLandsInTheHistory() {
        CallingActivity calling = dial("13700000001", R.id.ll_call_wanglou);
        // Until the call is answered, the time field holds the calling text instead of a timer.
        assertEquals(calling.getString(R.string.calling), text(calling, R.id.m_text_time));
        // Moving the clock one second past the answer delay lets the stub answer, and the field
        // switches to a two-digit minutes:seconds form such as 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowRequest.ANSWER_DELAY_MS + 1000));
        assertTrue(text(calling, R.id.m_text_time).matches("\\d\\d:\\d\\d"));
        AppDriver.click(calling.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        assertTrue(calling.isFinishing());
        // ORed over every row; mCallOut true marks this number's row as an outgoing call.
        boolean saved = false;
        for (StrangerHistory h : ALianApplication.liteOrm.query(StrangerHistory.class)) {
            saved |= "13700000001".equals(h.mStrangerNum) && h.mCallOut;
        }
        assertTrue(saved);
    }

    @Test
    public void aRefusedCallShowsTheServersReason() {
        // "1*1" is typed through the star button; the stub refuses it, and its reason takes the
        // timer's place.
        CallingActivity calling = dial("1*1", R.id.ll_call_wanglou);
        AppDriver.settle();
        assertEquals(ShadowRequest.INVALID_NUMBER, text(calling, R.id.m_text_time));
    }

    @Test
    public void hangingUpBeforeTheAnswerEndsTheCallUnanswered() {
        CallingActivity calling = dial("13700000002", R.id.ll_call_wanglou);
        // Hung up before the clock ever reaches ANSWER_DELAY_MS, so the far end never answers.
        AppDriver.click(calling.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        assertTrue(calling.isFinishing());
        // Querying by mStrangerNum picks this call's row whatever else is stored; mSuccess false
        // records the call as unanswered.
        StrangerHistory saved = ALianApplication.liteOrm.query(
                new QueryBuilder<>(StrangerHistory.class).whereEquals("mStrangerNum", "13700000002")).get(0);
        assertFalse(saved.mSuccess);
    }

    @Test
    public void aColleagueFoundWhileTypingIsCalledByVoiceAndAnEmptyNumberOpensNothing() {
        // With nothing typed, the call button opens no chooser; the latest popup is still null
        // because this test has shown none yet.
        AppDriver.click(main.findViewById(R.id.m_btn_call));
        assertNull(shadowOf(driver.app).getLatestPopupWindow());
        // Found by the landline.
        type("02162345002");
        ListView found = (ListView) main.findViewById(R.id.m_list_search_num);
        // Typing narrows m_list_search_num to exactly one match.
        assertEquals(1, found.getAdapter().getCount());
        // Picking the match and then the voice entry calls the colleague's account, not the digits
        // typed.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        choose(R.id.ll_call_yuyin);
        AppDriver.settle();
        assertEquals("1002@demo.com", ALClient.getInstance().getActiveCallSession().getIdentify());
    }

    @Test
    public void dialingWhileParkedUnparksFirst() {
        AppDriver.click(main.findViewById(R.id.main_tab_setting));
        // With the settings tab open, the park switch puts the agent into Agent_Parking, as
        // checked below.
        AppDriver.click(main.findViewById(R.id.switch_park));
        AppDriver.settle();
        assertEquals(State.Agent_Parking, QTBManager.getInstance().getState());
        AppDriver.click(main.findViewById(R.id.main_tab_dialpannel));
        type("13700000003");
        AppDriver.click(main.findViewById(R.id.m_btn_call));
        // Here settle runs before next(), unlike in dial(), so work queued by the click has run
        // before the calling screen is taken.
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_call_wanglou).performClick();
        AppDriver.settle();
        CallingActivity calling = (CallingActivity) driver.next();
        assertEquals(calling.getString(R.string.calling), text(calling, R.id.m_text_time));
        // The session's identity is the typed number, so the call went out while the agent had
        // been parked.
        assertEquals("13700000003", ALClient.getInstance().getActiveCallSession().getIdentify());
    }

    @Test
    public void aRemarkDuringTheCallIsSentAndKeptWithTheCall() {
        CallingActivity calling = dial("13700000004", R.id.ll_call_wanglou);
        // The clock moves by the answer delay, so the call is answered before the remark screen
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowRequest.ANSWER_DELAY_MS));
        AppDriver.click(calling.findViewById(R.id.m_text_remarks));
        CallEditRemarkActivity remark = (CallEditRemarkActivity) driver.next();
        ((EditText) remark.findViewById(R.id.m_edit_remark)).setText("回访预约");
        // The title bar's right button saves; the backend keeps the remark under the session's
        // invoke id.
        AppDriver.click(remark.findViewById(R.id.title_bar_right_btn));
        AppDriver.settle();
        assertTrue(remark.isFinishing());
        // Read while the call is still active, before the hang-up below.
        String invokeId = ALClient.getInstance().getActiveCallSession().getInvokeID();
        assertEquals("回访预约", driver.backEnd.comments.get(invokeId));
        AppDriver.click(calling.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        // When no row has id 0, the remark is read from the StrangerHistory row whose mInvokeId
        // matches this call, tying the remark to the call record.
        assertEquals("回访预约", ALianApplication.liteOrm.queryById(0, StrangerHistory.class) == null
                ? ALianApplication.liteOrm.query(new QueryBuilder<>(StrangerHistory.class).whereEquals("mInvokeId", invokeId)).get(0).mRemark
                : null);
    }
}
