// Part of the native stand-ins: Robolectric calls the resetters of its own shadows after each test
// through their ShadowProvider; this provider does the same for the stand-in shadows, so that each
// test starts as a new app process would. The shadows themselves are registered in robolectric.properties.
package com.dalmedex.stubs;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class StubsShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowRequest.reset();
        ShadowVolumeControl.reset();
        try {
            ShadowQTBManager.reset();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
