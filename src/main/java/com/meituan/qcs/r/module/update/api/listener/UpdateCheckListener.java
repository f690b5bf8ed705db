package com.meituan.qcs.r.module.update.api.listener;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.update.api.info.UpdateInfo;

/**
 * The result of a version check that a screen started: a newer version, no update (with its
 * code), or an error.
 */
public interface UpdateCheckListener {

    @NonNull
    UpdateInterceptor getInterceptor();

    void onResultSuccess(@NonNull UpdateInfo updateInfo);

    void onResultUpdateError(int errCode, String errMsg);

    void onResultCannotUpdate(int code);
}
