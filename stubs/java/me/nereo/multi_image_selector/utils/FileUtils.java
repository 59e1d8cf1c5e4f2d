// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
package me.nereo.multi_image_selector.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    /** The size in bytes; 0 for a missing file. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** The size in B, K or M with up to two decimals. */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "K";
        }
        return format.format(size / (1024.0 * 1024)) + "M";
    }
}
