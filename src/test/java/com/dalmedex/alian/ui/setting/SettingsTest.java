/*
 * Drives the settings tab and the screens it leads to, on an app logged in fresh for each test:
 * the busy switch, the two-step password change, data reload and cache clearing, the about
 * screen's hidden voice test, logout, the work-order web page and the hidden server settings
 * reached from the login logo. Helpers open the tab and press the right-hand button of the latest
 * dialog. Results from activities started for a result are passed back by hand with receiveResult.
 * Calls to AppDriver.settle() come before assertions on what the clicks set off.
 */
package com.dalmedex.alian.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.R;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.ui.main.LoginActivity;
import com.dalmedex.alian.ui.test.DetectVoiceActivity;
import com.dalmedex.alian.util.SharedUtils;
import com.dalmedex.android.qtb.QTBManager;
import com.dalmedex.android.qtb.State;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The settings tab, the password change, the voice-line test, the server settings and work orders. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    /**
     * Each test that needs the tab opens it first; its views are then looked up on the main
     * activity.
     */
    private void openSettings() {
        AppDriver.click(main.findViewById(R.id.main_tab_setting));
        AppDriver.settle();
    }

    /**
     * Presses the right-hand button of the most recent dialog, which these tests treat as confirm,
     * then settles; with no dialog shown it throws NullPointerException.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.msg_dialog_btn_right).performClick();
        AppDriver.settle();
    }

    @Test
    public void theBusySwitchParksAndUnparks() {
        openSettings();
        // Each press flips the agent between parked and waiting on the call-centre side. The
        // switch image follows the state: kaiqi while parked, guanbi while waiting.
        AppDriver.click(main.findViewById(R.id.switch_park));
        AppDriver.settle();
        assertEquals(State.Agent_Parking, QTBManager.getInstance().getState());
        assertEquals(R.mipmap.kaiqi, shadowOf(main.findViewById(R.id.switch_park).getBackground()).getCreatedFromResId());
        AppDriver.click(main.findViewById(R.id.switch_park));
        AppDriver.settle();
        assertEquals(State.Agent_Waiting, QTBManager.getInstance().getState());
        assertEquals(R.mipmap.guanbi, shadowOf(main.findViewById(R.id.switch_park).getBackground()).getCreatedFromResId());
    }

    @Test
    public void thePasswordIsChangedAfterTheOldOneIsCheckedAndTheNewOneLogsIn() {
        openSettings();
        AppDriver.click(main.findViewById(R.id.m_ll_change_pwd));
        Activity first = driver.next();
        ((EditText) first.findViewById(R.id.m_edit_oldPwd)).setText("000000");
        first.findViewById(R.id.m_btn_next).performClick();
        assertEquals("原始密码错误！", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.m_edit_oldPwd)).setText("123456");
        first.findViewById(R.id.m_btn_next).performClick();
        ChangePwdSecondActivity second = (ChangePwdSecondActivity) driver.next();
        ((EditText) second.findViewById(R.id.m_edit_newPwd)).setText("654");
        ((EditText) second.findViewById(R.id.m_edit_newPwd2)).setText("654");
        AppDriver.click(second.findViewById(R.id.m_btn_pwd_change));
        assertEquals("新密码长度需要6-20位!", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.m_edit_newPwd)).setText("654321");
        ((EditText) second.findViewById(R.id.m_edit_newPwd2)).setText("654321");
        // A valid change returns to the login screen with auto-login turned off, and the new
        // password then logs in.
        AppDriver.click(second.findViewById(R.id.m_btn_pwd_change));
        AppDriver.settle();
        assertTrue(driver.next() instanceof LoginActivity);
        assertFalse(LoginManager.getAutoLogin(driver.app));
        assertTrue(driver.loginAs("1001@demo.com", "654321") instanceof AlianActivity);
        // Passwords go in request bodies, not in URLs that logs keep.
        for (String url : driver.backEnd.urls) {
            assertFalse(url, url.contains("password"));
        }
    }

    @Test
    public void updateDataReloadsAndClearCacheDropsHistoryOlderThanAWeek() {
        // Seeds one history entry dated ten days back, past the week that clearing keeps.
        StrangerHistory old = new StrangerHistory();
        old.mInvokeId = "old-call";
        old.mStrangerNum = "13700000000";
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_YEAR, -10);
        old.mBeginTime = tenDaysAgo.getTime();
        ALianApplication.liteOrm.save(old);
        openSettings();
        AppDriver.click(main.findViewById(R.id.m_ll_update_db));
        AppDriver.settle();
        assertEquals("更新数据成功", ShadowToast.getTextOfLatestToast());
        // Marking the history list path as down makes the second reload report failure.
        driver.backEnd.down.add("/history/list");
        AppDriver.click(main.findViewById(R.id.m_ll_update_db));
        AppDriver.settle();
        assertEquals("更新数据失败", ShadowToast.getTextOfLatestToast());
        // The old entry is saved again so it is present when the cache is cleared, whatever the
        // reloads stored.
        ALianApplication.liteOrm.save(old);
        AppDriver.click(main.findViewById(R.id.m_ll_clear_cache));
        confirm();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ALianApplication.liteOrm.queryById(0, StrangerHistory.class));
        // No remaining entry carries the seeded call's invoke id.
        for (StrangerHistory h : ALianApplication.liteOrm.query(StrangerHistory.class)) {
            assertFalse("old-call".equals(h.mInvokeId));
        }
    }

    @Test
    public void aboutShowsTheVersionAndFiveTapsOpenTheVoiceLineTest() {
        openSettings();
        AppDriver.click(main.findViewById(R.id.m_ll_about));
        AboutActivity about = (AboutActivity) driver.next();
        // The version text is only checked to contain "1.0".
        assertTrue(((TextView) about.findViewById(R.id.text_version)).getText().toString().contains("1.0"));
        // Five taps on the version text open the voice-line test screen.
        for (int i = 0; i < 5; i++) {
            AppDriver.click(about.findViewById(R.id.text_version));
        }
        DetectVoiceActivity detect = (DetectVoiceActivity) driver.next();
        AppDriver.click(detect.findViewById(R.id.dName));
        // A press the system cancels ends the detection.
        AppDriver.touch(detect.findViewById(R.id.record), MotionEvent.ACTION_DOWN);
        AppDriver.touch(detect.findViewById(R.id.record), MotionEvent.ACTION_CANCEL);
        assertEquals("开始识别", ((TextView) detect.findViewById(R.id.record)).getText().toString());
        // A full press and release runs a detection, which fills the name field and toasts
        // success.
        AppDriver.touch(detect.findViewById(R.id.record), MotionEvent.ACTION_DOWN);
        AppDriver.touch(detect.findViewById(R.id.record), MotionEvent.ACTION_UP);
        AppDriver.settle();
        assertEquals("张三", ((TextView) detect.findViewById(R.id.dName)).getText().toString());
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutReturnsToTheLoginScreenSignedOut() {
        openSettings();
        // Logout needs the dialog confirmed. It then signs out of the call centre, turns
        // auto-login off, opens the login screen and finishes the main screen.
        AppDriver.click(main.findViewById(R.id.m_text_exit));
        confirm();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.next() instanceof LoginActivity);
        assertFalse(QTBManager.getInstance().isLogin());
        assertFalse(LoginManager.getAutoLogin(driver.app));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theWorkOrderTabLoadsTheOrderPageAndAnswersThePage() {
        // The work tab loads the order page in a BridgeWebView from the back end's otherlogin
        // path, with a start-time parameter and the user's account and id in the query.
        AppDriver.click(main.findViewById(R.id.main_tab_work));
        AppDriver.settle();
        BridgeWebView web = (BridgeWebView) main.findViewById(R.id.m_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(driver.backEnd.url() + "/login/otherlogin/?stime="));
        assertTrue(url.contains("user=1001@demo.com&userid=1001"));
        // A message sent from the page with callback id cb1 is answered by loading a javascript:
        // URL that calls the bridge's _respond with that id.
        web.send("submitFromWeb", "{\"order\":1}", "cb1");
        AppDriver.settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge._respond(\"cb1\""));
        // The page's file upload gets the picture picked.
        List<Uri[]> uploads = new ArrayList<>();
        // The file chooser callback is a method reference that stores each Uri array it gets, so
        // the picked picture can be checked.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uploads::add, null);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picker's result is delivered by hand with one content URI as its data, and it
        // reaches the page's callback as the first element.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, uploads.get(0)[0]);
    }

    @Test
    public void theHiddenServerSettingsAreGatedEditedAndUsedByTheNextLogin() {
        LoginManager.setAutoLogin(driver.app, false);
        LoginActivity login = driver.launch(LoginActivity.class);
        // Five taps on the logo start a gate screen. Confirming its dialog sets its result code,
        // which is handed back to the login screen by hand and opens the server settings.
        for (int i = 0; i < 5; i++) {
            AppDriver.click(login.findViewById(R.id.image_logo));
        }
        Activity gate = driver.next();
        confirm();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(gate).getResultCode(), null);
        IPConfigActivity config = (IPConfigActivity) driver.next();
        AppDriver.click(config.findViewById(R.id.ll_redirectserver));
        IPConfigInputActivity input = (IPConfigInputActivity) driver.next();
        ((EditText) input.findViewById(R.id.editText)).setText("127.0.0.1:1");
        AppDriver.click(input.findViewById(R.id.title_bar_right_btn));
        shadowOf(config).receiveResult(shadowOf(config).getNextStartedActivityForResult().intent,
                shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // Saving asks for confirmation, stores the address under the redirect-server key and asks
        // for a fresh login.
        AppDriver.click(config.findViewById(R.id.title_bar_right_btn));
        confirm();
        assertEquals("修改配置成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1:1", SharedUtils.getIPConfigKey(SharedUtils.REDIRECTSERVER));
        // The next typed login sends its requests to the stored host.
        driver.typeLogin("1001@demo.com", "123456");
        assertEquals("127.0.0.1:1", com.dalmedex.stubs.ShadowRequest.centerHost());
    }
}
