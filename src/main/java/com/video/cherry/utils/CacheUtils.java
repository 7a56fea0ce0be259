/*
 * Measures and empties the app's internal and external cache folders. The size is summed
 * recursively over both trees and formatted as a KB, MB or GB string. Clearing deletes everything
 * inside each folder but leaves the folders themselves in place.
 */
package com.video.cherry.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is not mounted; getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder or on an I/O error, and such a folder is
        // counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder's children are removed first because File.delete fails on a non-empty
            // folder. For a plain file, listFiles is null, so the recursive call returns at once.
            deleteContents(child);
            // The result of delete is ignored, so a file that cannot be removed stays and is
            // counted again by the next size call.
            child.delete();
        }
    }

    /**
     * For example 0 gives "0K", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Anything under 1024 bytes is reported as "0K".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        // Sizes of 1024 MB and above, such as 1073741824 bytes, give "1.00GB".
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
