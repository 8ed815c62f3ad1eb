/*
 * Reports the usable bytes on the external storage root; File.getUsableSpace returns 0 when the
 * path names no partition.
 */
package com.galravex.lib.network.utils;

import android.os.Environment;

/**
 * 存储空间工具
 */
public class StorageUtil {

    /**
     * 外部存储可用空间（字节）
     */
    public static long getAvailableExternalMemorySize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
