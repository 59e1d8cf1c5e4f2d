/*
 * Writes each log line to the Android console while consoleOpen is set, and also appends it to one
 * file once appenderOpen has found or made the folder. All state is static, so every instance
 * shares one level, one console switch and one file. Warnings are always written; debug lines are
 * dropped whenever level is above 0.
 */
package com.dalmedex.android.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A plain Java logger: to the console (android.util.Log) when that is open, and appended to
 * "<logDir>/<namePrefix>.log" once the file appender is open. Levels: 0 debug, 1 and up warnings only.
 */
public class Xlog implements Log.LogImp {

    private static boolean consoleOpen;
    private static int level;
    private static File logFile;

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void appenderOpen(int logLevel, int mode, String cacheDir, String logDir, String namePrefix, boolean compress) {
        level = logLevel;
        File dir = new File(logDir);
        // mkdirs returns false for a folder that already exists, so isDirectory is checked first;
        // a folder that can't be made leaves logFile null and file logging off.
        logFile = dir.isDirectory() || dir.mkdirs() ? new File(dir, namePrefix + ".log") : null;
    }

    @Override
    public void logW(String tag, String msg) {
        if (consoleOpen) {
            android.util.Log.w(tag, msg);
        }
        append("W", tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        // The check comes before the console write too, so level 1 silences debug lines
        // everywhere.
        if (level > 0) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.d(tag, msg);
        }
        append("D", tag, msg);
    }

    /**
     * Synchronized on the class, so that lines from different threads never interleave inside the
     * file.
     */
    private static synchronized void append(String kind, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        // Opened in append mode and closed again for each line.
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + kind + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // After one write error, file logging stays off until appenderOpen runs again.
            logFile = null;
        }
    }
}
