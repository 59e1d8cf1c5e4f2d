/*
 * Resolves names to files in the app's cache folder, then writes bitmaps or copies files there.
 * init must run before getPath or any relative name is used, since both read the stored context.
 * Write errors are printed and swallowed, so a caller learns of a failure only by checking
 * isCacheFileExist afterwards.
 */
package com.dalmedex.android.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's files: the app file folder and the message cache. A bare file name is taken inside
 * the cache folder, an absolute path as it is.
 */
public class FileUtil {

    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept instead of the caller's, so the static field never holds
        // an activity alive.
        context = ctx.getApplicationContext();
    }

    public static String getPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getCacheFilePath(String name) {
        return resolve(name).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String name) {
        return resolve(name).exists();
    }

    public static void createFile(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        // An existing file of the same name is overwritten, and JPEG drops any transparency the
        // bitmap had.
        try (OutputStream out = new FileOutputStream(resolve(name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(resolve(dst))) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the source.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File resolve(String name) {
        File file = new File(name);
        // Example: "/data/x.jpg" is kept as it is, while "x.jpg" becomes x.jpg inside the cache
        // folder.
        return file.isAbsolute() ? file : new File(context.getCacheDir(), name);
    }
}
