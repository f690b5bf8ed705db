package com.meituan.qcs.r.module.update.api.listener;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.update.api.info.UpdateInfo;

/**
 * The default service answers each manager callback with one of these methods; onFailure always
 * receives code 0.
 */
public interface UpdateListener {

    /**
     * 请求已完成
     *
     * @param result 结果码，-1 表示无更新
     */
    void onResult(int result);

    /**
     * 有新更新
     *
     * @param updateInfo 新更新信息
     */
    void onUpdateInfo(@NonNull UpdateInfo updateInfo);

    /**
     * 请求更新异常
     *
     * @param code Result code
     * @param desc Result description.
     */
    void onFailure(int code, String desc);
}
