/*
 * Drives the logged-in main screen under Robolectric to check the recent-call lists: row order,
 * labels and grouping, calling back from a row, turning a stranger's number into a customer from
 * the call detail, and playing recordings. Each test builds its own AppDriver and login in setUp
 * and stops it in tearDown. Helpers find a row by its shown name and open its detail, or dial a
 * number key by key and hang up. A last test pins the default time zone to check the yesterday
 * label directly on a history entry.
 */
package com.dalmedex.alian.ui.recentcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.entity.data.StrangerHistoryIndex;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.ui.call.CallingActivity;
import com.dalmedex.alian.ui.contacts.AddCustomerActivity;
import com.dalmedex.alian.ui.contacts.EditCustomerActivity;
import com.dalmedex.alian.ui.contacts.SelectCustomerActivity;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.android.alian.ALClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** Recent calls on the dial pad, a contact's call detail and the recording player. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest {

    /**
     * Owns the app under test for one test; it is created in setUp and stopped in tearDown.
     */
    private AppDriver driver;
    private AlianActivity main;
    private ListView all;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        main = driver.loginAs("1001@demo.com", "123456");
        // Rows are read by asking the adapter for a new view at each position, so the checks do
        // not depend on which rows are on screen.
        all = (ListView) main.findViewById(R.id.m_list_call_all);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Reads the text of the view with this id inside a row; it throws ClassCastException if that
     * view is not a TextView and NullPointerException if the row lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The detail of the row with this name, opened from the row's detail button. */
    private CallDetailIndexActivity detail(String name) {
        // Scans rows in adapter order and opens the first one whose shown name matches exactly, so
        // a name present in two rows only ever reaches the first.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            View row = all.getAdapter().getView(i, null, all);
            if (text(row, R.id.text_call_num).equals(name)) {
                row.findViewById(R.id.image_info).performClick();
                // The detail button starts the detail screen, and the cast expects driver.next()
                // to hand back that started activity.
                return (CallDetailIndexActivity) driver.next();
            }
        }
        // No matching row fails the test with the name as its message.
        throw new AssertionError(name);
    }

    @Test
    public void allAndMissedCallsNewestFirstWithWhoTypeAndDay() {
        // Six rows are expected. The newest is a stranger's call from thirty minutes ago, and the
        // third row already falls on the previous day.
        assertEquals(6, all.getAdapter().getCount());
        View newest = all.getAdapter().getView(0, null, all);
        assertEquals("13700000009", text(newest, R.id.text_call_num));
        assertEquals("陌生人", text(newest, R.id.text_user_type));
        assertEquals("30分钟前", text(newest, R.id.text_call_time));
        assertTrue(text(all.getAdapter().getView(2, null, all), R.id.text_call_time).startsWith("昨天"));

        // Switching to the missed tab shows a separate list holding only the one missed call,
        // shown by its contact name rather than its number.
        AppDriver.click(main.findViewById(R.id.m_text_call_lost));
        ListView missed = (ListView) main.findViewById(R.id.m_list_call_lost);
        assertEquals(View.VISIBLE, missed.getVisibility());
        assertEquals(1, missed.getAdapter().getCount());
        assertEquals("刘先生", text(missed.getAdapter().getView(0, null, missed), R.id.text_call_num));
    }

    @Test
    public void tappingARowCallsBack() {
        // Tapping the row opens a popup of call options. The chosen option starts a call to that
        // row's number, which is checked through the SDK's active session.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_call_wanglou).performClick();
        assertTrue(driver.next() instanceof CallingActivity);
        assertEquals("13700000009", ALClient.getInstance().getActiveCallSession().getIdentify());
    }

    @Test
    public void aStrangersDetailAddsANewCustomerOrAttachesTheNumberToOne() {
        // The stranger's detail shows the number and a single call entry.
        CallDetailIndexActivity detail = detail("13700000009");
        assertEquals("13700000009", ((TextView) detail.findViewById(R.id.m_text_call_num)).getText().toString());
        ListView calls = (ListView) detail.findViewById(R.id.m_list_remark);
        assertEquals(1, calls.getAdapter().getCount());

        // The title bar's right button opens a popup with two paths. The new-customer path is
        // checked only by the intent it starts, which carries the number as the "num" extra.
        AppDriver.click(detail.findViewById(R.id.title_bar_right_img_btn));
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.textView_new_customer).performClick();
        Intent add = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("13700000009", add.getStringExtra("num"));

        AppDriver.click(detail.findViewById(R.id.title_bar_right_img_btn));
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.textView_save_customer).performClick();
        // The second path opens the customer picker.
        SelectCustomerActivity select = (SelectCustomerActivity) driver.next();
        ListView customers = (ListView) select.findViewById(R.id.m_list_contacts);
        // Picks the first customer in the list.
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
        // Robolectric does not deliver activity results on its own, so the picker's result code
        // and intent are handed back to the detail by hand; that result leads the detail to open
        // the edit screen.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        EditCustomerActivity edit = (EditCustomerActivity) driver.next();
        // The number arrives prefilled in the edit screen's mobile field.
        TextView mobile = (TextView) edit.findViewById(R.id.layout_mobile).findViewById(R.id.m_edit_num);
        assertEquals("13700000009", mobile.getText().toString());
        AppDriver.click(edit.findViewById(R.id.title_bar_right_btn));
        // The toast and the lookup by phone are checked only after settle, once work queued by the
        // save has had its turn.
        AppDriver.settle();
        assertEquals("修改客户资料成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("陈小姐", ContactsManager.getCustomerByPhone("13700000009").mName);
    }

    @Test
    public void aRecordedCallPlaysWithTheSeekBarMovingAndAnUnrecordedOneSaysSo() {
        // The first call in this stranger's detail has a recording.
        CallDetailIndexActivity detail = detail("13700000009");
        ListView calls = (ListView) detail.findViewById(R.id.m_list_remark);
        calls.getAdapter().getView(0, null, calls).findViewById(R.id.textView_record_play).performClick();
        RecordPlayerActivity player = (RecordPlayerActivity) driver.next();
        AppDriver.click(player.findViewById(R.id.m_btn_start));
        // Advancing the main looper's clock five seconds runs the queued playback updates, so the
        // seek bar has moved off zero; the total time reads one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((SeekBar) player.findViewById(R.id.m_seekbar_play)).getProgress() > 0);
        assertEquals("01:00", ((TextView) player.findViewById(R.id.m_text_time_total)).getText().toString());

        // The second number's first call has no recording address, so starting playback shows a
        // failure toast instead.
        detail = detail("13600000008");
        calls = (ListView) detail.findViewById(R.id.m_list_remark);
        calls.getAdapter().getView(0, null, calls).findViewById(R.id.textView_record_play).performClick();
        player = (RecordPlayerActivity) driver.next();
        AppDriver.click(player.findViewById(R.id.m_btn_start));
        AppDriver.settle();
        assertEquals("录音地址获取失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Dials through the keypad: each digit c maps to the view id named m_btn_input_c, looked up by
     * name, so "137" presses m_btn_input_1, m_btn_input_3 and m_btn_input_7. The call is placed
     * from the popup and hung up at once, and the phone field is then cleared so the next number
     * does not append to this one.
     */
    private void callAndHangUp(String number) {
        for (char c : number.toCharArray()) {
            AppDriver.click(main.findViewById(main.getResources().getIdentifier("m_btn_input_" + c, "id", main.getPackageName())));
        }
        AppDriver.click(main.findViewById(R.id.m_btn_call));
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_call_wanglou).performClick();
        CallingActivity calling = (CallingActivity) driver.next();
        AppDriver.click(calling.findViewById(R.id.m_text_hang_phone));
        AppDriver.settle();
        ((TextView) main.findViewById(R.id.m_edit_phone)).setText("");
        AppDriver.settle();
    }

    @Test
    public void aContactsCallsOfADayShareOneRowAndAKnownNumberCountsForItsCustomer() {
        // Calling the stranger again adds to its existing row instead of a new one, and a number
        // that belongs to a customer is grouped under that customer's name. The count stays at six
        // and both top rows show a count of two; spaces are stripped so only name and count are
        // compared.
        callAndHangUp("13700000009");
        callAndHangUp("13900000001");
        assertEquals(6, all.getAdapter().getCount());
        assertEquals("陈小姐(2)", text(all.getAdapter().getView(0, null, all), R.id.text_call_num).replace(" ", ""));
        assertEquals("13700000009(2)", text(all.getAdapter().getView(1, null, all), R.id.text_call_num).replace(" ", ""));
    }

    @Test
    public void dayLabelsFollowTheLocalDay() {
        // The default time zone is process-wide, so it is saved and restored in finally to keep
        // other tests from running on Shanghai time.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            checkDayLabels();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Checks the day boundary: a call at 00:01 today is not labelled yesterday, while the same
     * time one day earlier is.
     */
    private static void checkDayLabels() {
        Calendar midnight = Calendar.getInstance();
        // Only hour and minute are reset. Seconds and milliseconds keep their current values,
        // which stay inside that same minute.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 1);
        StrangerHistoryIndex call = new StrangerHistoryIndex();
        call.mBeginTime = midnight.getTime();
        assertFalse(call.getTime().startsWith("昨天"));
        midnight.add(Calendar.DAY_OF_YEAR, -1);
        call.mBeginTime = midnight.getTime();
        assertTrue(call.getTime().startsWith("昨天"));
    }
}
