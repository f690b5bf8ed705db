package com.meituan.qcs.r.module.xvoice.facade;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.xvoice.api.VoiceOptions;

/**
 * @ClassName: XVoiceService
 * @Desc: 开启/停止 录音服务
 */
public interface XVoiceService {
    /**
     * 开启录音
     *
     * @param voiceOptions 调用方自行传入录音的相关参数 {@link com.meituan.qcs.r.module.xvoice.api.VoiceOptions}
     */
    void start(@NonNull final Context context, @NonNull final VoiceOrder voiceOrder, @NonNull VoiceOptions
            voiceOptions);

    /**
     * 设置监听器，监听录音权限结果
     *
     * @param callback 回调
     */
    void setPermissionCallback(IRecordPermissionResultCallback callback);

    /**
     * Returns whatever voice id the implementation holds. Callers should not assume one exists
     * before start.
     */
    String getVoiceId();

    /**
     * 停止录音
     */
    void cancel();

    /**
     * 释放录音服务
     */
    void release();
}
