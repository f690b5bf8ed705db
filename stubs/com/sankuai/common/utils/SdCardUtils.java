package com.sankuai.common.utils;

import android.os.Environment;

/** Stand-in for the maker's common utils: external storage state. */
public final class SdCardUtils {
    private SdCardUtils() {
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
