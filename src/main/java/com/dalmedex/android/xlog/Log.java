package com.dalmedex.android.xlog;

/**
 * Logging facade of the SDK; the messages go to the implementation set with setLogImp.
 */
public class Log {

    public interface LogImp {
        void logW(String tag, String msg);

        void logD(String tag, String msg);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void w(String tag, String msg) {
        if (logImp != null) {
            logImp.logW(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logImp != null) {
            logImp.logD(tag, msg);
        }
    }
}
