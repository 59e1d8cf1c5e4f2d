/*
 * Checks the server list that a login stores and whether it counts as available, on a plain
 * Application with SharedLoginUtils initialised before each test.
 */
package com.dalmedex.alian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedLoginUtilsTest {

    @Before
    public void setUp() {
        SharedLoginUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsTheServerListThatALoginHandsBack() {
        // Before anything is saved, the list is not available and a key reads as the empty string.
        assertFalse(SharedLoginUtils.isAvailable());
        assertEquals("", SharedLoginUtils.getIPConfigKey(SharedLoginUtils.ORDERSERVER));

        // The four addresses are stored by position: the second under QTBSERVER and the fourth
        // under ORDERSERVER. The two numbers are saved too but not read back here.
        SharedLoginUtils.saveIPConfig("http://127.0.0.1:7012", "http://127.0.0.1:7001",
                "http://127.0.0.1:7002", "http://127.0.0.1:7003", 60, 30);

        assertTrue(SharedLoginUtils.isAvailable());
        assertEquals("http://127.0.0.1:7001", SharedLoginUtils.getIPConfigKey(SharedLoginUtils.QTBSERVER));
        assertEquals("http://127.0.0.1:7003", SharedLoginUtils.getIPConfigKey(SharedLoginUtils.ORDERSERVER));
    }

    @Test
    public void anEmptyApiServerIsNotAvailable() {
        // An empty first address alone makes the list unavailable, even with every other field
        // filled.
        SharedLoginUtils.saveIPConfig("", "q", "m", "o", 1, 1);
        assertFalse(SharedLoginUtils.isAvailable());
    }
}
