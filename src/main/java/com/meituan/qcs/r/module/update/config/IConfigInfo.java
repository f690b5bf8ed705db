package com.meituan.qcs.r.module.update.config;

import android.support.annotation.NonNull;

/**
 * What the host app tells the update module in the legacy shell's form: its app key, the folder
 * the downloads go to, and extra information sent with each check.
 */
public interface IConfigInfo {
    @NonNull
    String getAppKey();

    @NonNull
    String getStoragePath();

    @NonNull
    String getExtraInfo();
}
