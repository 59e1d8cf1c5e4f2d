// Part of the stand-in for the native call-centre library: Robolectric runs every test in one process,
// where the app would start a new one; this resetter gives each test the fresh QTBManager (no
// listeners, not logged in) that a new process has.
package com.dalmedex.stubs;

import com.dalmedex.android.qtb.QTBManager;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@Implements(QTBManager.class)
public class ShadowQTBManager {

    @Resetter
    public static void reset() throws ReflectiveOperationException {
        Constructor<QTBManager> constructor = QTBManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = QTBManager.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Field isInit = QTBManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
    }
}
