/*
 * Tests the main screen after login through AppDriver. It covers the first data sync and what it
 * stores, the reset dialog when that sync fails, tab switching and title bar visibility, the
 * unread badge, forced logout, and the call session service with its network banner and push
 * handling. Each test gets a fresh driver, and every test but the service one logs in first.
 */
package com.dalmedex.alian.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.service.CallSessionService;
import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.State;
import com.dalmedex.stubs.ShadowRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen after login: first data sync, tabs, forced logout and the call session service. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void theFirstSyncStoresContactsAndHistoryAndUnparks() {
        AlianActivity main = driver.loginAs("1001@demo.com", "123456");
        // The first sync stores 5 employees, 3 groups and 1 employee history row, and leaves the
        // agent in Agent_Waiting.
        assertEquals(5, ContactsManager.getEmployeeList().size());
        assertEquals(3, ContactsManager.getEmployeeGroup().size());
        assertEquals(1, ALianApplication.liteOrm.query(EmployeeHistory.class).size());
        assertEquals(6, ((ListView) main.findViewById(R.id.m_list_call_all)).getAdapter().getCount());
        assertEquals(State.Agent_Waiting, QTBManager.getInstance().getState());
        assertEquals("更新数据成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSyncOffersTheResetDialogAndLogsOut() {
        // An unknown account fails with an error; a history page that answers a failure status
        // fails with false.
        for (String account : new String[]{"9999@demo.com", "1001@demo.com"}) {
            AlianActivity main = driver.loginAs(account, "123456");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("初始化数据失败，请登录重试",
                    ((TextView) dialog.findViewById(R.id.msg_dialog_detail_msg)).getText().toString());
            // Confirming the dialog logs out, closes the main screen and returns to login.
            dialog.findViewById(R.id.msg_dialog_btn_right).performClick();
            AppDriver.settle();
            assertTrue(main.isFinishing());
            assertTrue(driver.next() instanceof LoginActivity);
            assertFalse(QTBManager.getInstance().isLogin());
            driver.backEnd.down.add("/history/list");
        }
    }

    @Test
    public void eachTabShowsItsPageAndTitleBar() {
        AlianActivity main = driver.loginAs("1001@demo.com", "123456");
        ViewPager pager = (ViewPager) main.findViewById(R.id.m_viewPager);
        int[] tabs = {R.id.main_tab_dialpannel, R.id.main_tab_msg, R.id.main_tab_contact, R.id.main_tab_work, R.id.main_tab_setting};
        // Walks the tabs from last to first, so each click lands on a page different from the
        // current one. Only pages 3 and 4 show the shared title bar.
        for (int page = tabs.length - 1; page >= 0; page--) {
            main.findViewById(tabs[page]).performClick();
            AppDriver.settle();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[page]).isSelected());
            assertEquals(page >= 3 ? View.VISIBLE : View.GONE, main.findViewById(R.id.title_bar).getVisibility());
        }
        main.setMsgUnread(3);
        // The badge shows the unread count as text.
        assertEquals("3", ((TextView) main.findViewById(R.id.new_msg)).getText().toString());
    }

    @Test
    public void aForcedLogoutClosesEveryScreenAndReturnsToLogin() {
        AlianActivity main = driver.loginAs("1001@demo.com", "123456");
        // The back end pushes a forced logout, which shows a toast, closes the main screen and
        // opens login.
        ShadowRequest.forceLogout(0);
        AppDriver.settle();
        assertEquals("您的帐号在其他地点登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertTrue(driver.next() instanceof LoginActivity);
    }

    @Test
    public void theCallSessionServiceRunsInTheForegroundAndReportsTheNetwork() {
        // The service is running before login, started by the driver itself, and holds a
        // foreground notification.
        CallSessionService service = (CallSessionService) driver.services.get(0);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        AlianActivity main = driver.loginAs("1001@demo.com", "123456");
        View banner = main.findViewById(R.id.m_rl_network_status);
        ConnectivityManager cm = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the banner visible without
        // starting any screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.settle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull(driver.next());
    }

    @Test
    public void aPushClickOpensLoginOnlyWhileNoCallSessionRuns() {
        driver.loginAs("1001@demo.com", "123456");
        // The broadcast uses the push library's receive action.
        Intent click = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        driver.app.sendBroadcast(click);
        AppDriver.settle();
        assertTrue(driver.next() instanceof LoginActivity);
        // An incoming call sets CallSessionService.mALCallSession.
        ShadowRequest.callIn("13900000001", false);
        AppDriver.settle();
        assertNotNull(CallSessionService.mALCallSession);
        // Clears the screens the incoming call started, so only a start caused by the second push
        // would count below.
        shadowOf(driver.app).clearNextStartedActivities();
        driver.app.sendBroadcast(click);
        AppDriver.settle();
        assertNull(driver.next());
    }
}
