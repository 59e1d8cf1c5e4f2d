// Part of the native stand-ins: Robolectric calls the resetters of its own shadows after each test
// through their ShadowProvider; this provider does the same for the stand-in shadows, so that each
// test starts as a new app process would: the statics of the app's classes are cleared and their
// static initialisers run again. The shadows themselves are registered in robolectric.properties.
package com.dalmedex.stubs;

import com.dalmedex.android.alian.ALMessageManagerParams;
import com.dalmedex.android.core.LoginCore;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Collections;
import java.util.Map;

public class StubsShadowProvider implements ShadowProvider {

    /** The packages whose classes keep process state in statics. */
    private static final String[] PROCESS_PACKAGES = {"com/tencent/imsdk", "com/dalmedex/android", "com/dalmedex/webrtc", "com/dalmedex/alian"};
    /**
     * Initialised last: in a new process its first use comes after ALClient.InitSDK has set the IM
     * settings, which the app always sets to the Tencent IM SDK; it then listens to that SDK.
     */
    private static final String LATE = "com.dalmedex.android.alian.message.ALMessageManager";

    @Override
    public void reset(ClassTracker classTracker) {
        cancelTimers();
        resetStatics();
        ShadowRequest.reset();
        ShadowVolumeControl.reset();
    }

    /**
     * Ends the java.util.Timer threads that the test's app started (the application starts the
     * customer sessions' timer), as a process's end would; each test's app starts its own.
     */
    private static void cancelTimers() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                try {
                    Field queueField = thread.getClass().getDeclaredField("queue");
                    Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
                    queueField.setAccessible(true);
                    open.setAccessible(true);
                    Object queue = queueField.get(thread);
                    synchronized (queue) {
                        open.setBoolean(thread, false);
                        Method clear = queue.getClass().getDeclaredMethod("clear");
                        clear.setAccessible(true);
                        clear.invoke(queue);
                        queue.notify();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Clears the static fields of the app's classes and runs their static initialisers again, so
     * the next test starts with the statics of a new process. Robolectric keeps each instrumented
     * class's initialiser as __staticInitializer__.
     */
    private void resetStatics() {
        ClassLoader loader = getClass().getClassLoader();
        for (String name : classNames()) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        Class<?> t = field.getType();
                        field.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false
                                : t == long.class ? (Object) 0L : t == float.class ? (Object) 0f
                                : t == double.class ? (Object) 0d : t == char.class ? (Object) (char) 0
                                : t == byte.class ? (Object) (byte) 0 : t == short.class ? (Object) (short) 0 : (Object) 0);
                    }
                }
                if (name.equals(LATE)) {
                    Field params = LoginCore.class.getDeclaredField("alMessageManagerParams");
                    params.setAccessible(true);
                    params.set(null, new ALMessageManagerParams());
                }
                Method init = type.getDeclaredMethod("__staticInitializer__");
                init.setAccessible(true);
                init.invoke(null);
            } catch (NoSuchMethodException | ClassNotFoundException | NoClassDefFoundError e) {
                // not instrumented, or nothing to run
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a class whose initialiser needs more than a fresh process has keeps its statics
            }
        }
    }

    private static List<String> names;

    private static List<String> classNames() {
        if (names == null) {
            names = new ArrayList<>();
            for (String root : System.getProperty("java.class.path").split(File.pathSeparator)) {
                if (new File(root).isDirectory() && root.endsWith("classes") && !root.endsWith("test-classes")) {
                    for (String pkg : PROCESS_PACKAGES) {
                        collect(new File(root), new File(root, pkg), names);
                    }
                }
            }
            names.remove(LATE);
            names.add(LATE);
        }
        return names;
    }

    private static void collect(File root, File dir, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(root, f, out);
            } else if (f.getName().endsWith(".class")) {
                String path = root.toURI().relativize(f.toURI()).getPath();
                out.add(path.substring(0, path.length() - 6).replace('/', '.'));
            }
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
