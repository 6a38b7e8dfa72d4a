/*
 * Works on the internal cache folder and, when external storage is present, the external one.
 * getTotalCacheSize sums file lengths recursively and formats the total. clearAllCache empties
 * both folders through FileUtils but keeps the folders themselves.
 */
package com.sylebex.yuedong.ntool;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CleanCacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is not available, so that folder is
        // skipped.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        FileUtils.deleteFolderFile(context.getCacheDir().getAbsolutePath(), false);
        if (context.getExternalCacheDir() != null) {
            FileUtils.deleteFolderFile(context.getExternalCacheDir().getAbsolutePath(), false);
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder. The null check counts
        // such an entry as 0.
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
        }
        return size;
    }

    /**
     * 1536 bytes shows as "1.5KB"; an empty cache as "0K".
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size == 0 ? "0K" : size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            // 3,145,728 bytes lands here and shows as "3.0MB".
            return String.format("%.1fMB", size / 1024.0 / 1024);
        }
        return String.format("%.1fGB", size / 1024.0 / 1024 / 1024);
    }
}
