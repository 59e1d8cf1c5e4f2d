/*
 * Tests app start and login through AppDriver: the splash screen leading to login, a login that
 * stores the server and turns on auto-login, refused empty fields, and a config without the server
 * list. Each test gets a fresh driver, which is stopped after it.
 */
package com.dalmedex.alian.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmedex.alian.AppDriver;
import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.stubs.ShadowRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Start, log in and log in again by itself, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void theSplashLeadsToTheLoginScreen() {
        // Left within its wait, the splash opens nothing.
        Robolectric.buildActivity(FlashActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(driver.next());
        ((ALianApplication) driver.app).setFirstLaunch(true);
        driver.launch(FlashActivity.class);
        assertNull(driver.next());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(driver.next() instanceof LoginActivity);
    }

    @Test
    public void loginKeepsTheServerListAndTheSavedAccountLogsInAgainByItself() {
        assertTrue(driver.loginAs("1001@demo.com", "123456") instanceof AlianActivity);
        // Login saves the back end's URL as the API server and keeps the account with auto-login
        // on.
        assertEquals(driver.backEnd.url(), SharedLoginUtils.getIPConfigKey(SharedLoginUtils.APISERVER));
        assertEquals("1001@demo.com", LoginManager.getLoginAccount());
        assertTrue(LoginManager.getAutoLogin(driver.app));

        // With the account saved, reopening the login screen goes on to the main screen by itself.
        driver.launch(LoginActivity.class);
        AppDriver.settle();
        assertTrue(driver.next() instanceof AlianActivity);
    }

    @Test
    public void emptyFieldsShowTheMessageAndStay() {
        // An empty password is enough to be refused; nothing starts and no login happens.
        driver.typeLogin("1001@demo.com", "");
        assertEquals("帐号或者密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(driver.next());
        assertFalse(LoginManager.isLogined());
    }

    @Test
    public void aConfigWithoutTheServerListStillLogsIn() {
        // The config carries only textCallConf, so no server list is saved, yet login still
        // succeeds.
        ShadowRequest.loginConfig = "{\"textCallConf\":{\"NoAnswerTimeout\":\"120\",\"NoAnswerNotifyTime\":\"60\"}}";
        assertTrue(driver.loginAs("1001@demo.com", "123456") instanceof AlianActivity);
        assertFalse(SharedLoginUtils.isAvailable());
    }
}
