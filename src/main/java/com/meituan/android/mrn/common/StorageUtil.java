package com.meituan.android.mrn.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file that MRN keeps its persisted maps in.
 */
public class StorageUtil {

    public static final String STORAGE_NAME = "mrn_storage";

    public static SharedPreferences getStorage(Context context) {
        return context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }
}
