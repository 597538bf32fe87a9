/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * file lengths recursively over both and formats the total in binary units; clearAllCache deletes
 * everything inside both while keeping the two directories themselves.
 */
package com.evnenex.banggou.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理（内部与外部缓存目录）
 */
public class AKDataClean {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, which getSize counts as 0.
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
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
            // A directory is emptied first, since File.delete fails on a directory that still has
            // entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** e.g. 0 → "0.0Byte", 12 595 → "12.3KB", 1 258 291 → "1.2MB" */
    private static String formatSize(long size) {
        String[] units = {"Byte", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Units stop at GB, so 5 × 1024⁴ bytes shows as "5120.0GB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
