package com.meituan.qcs.android.voice.base;

import com.meituan.qcs.android.voice.base.sound.SoundSource;

/**
 * 音源播放回调接口
 */
public interface SoundSourceCallback {
    /**
     * 音源开始播放
     */
    void onSourceStart(SoundSource source);

    /**
     * 音源播放失败
     * @param errorCode 错误编码
     * @param errorMessage 错误信息描述
     */
    void onSourceError(SoundSource soundSource, String player, int errorCode, String errorMessage);

    /**
     * 音源播放暂停
     */
    void onSourcePause(SoundSource source);

    /**
     * 音源播放停止
     */
    void onSourceStop(SoundSource source);

    /**
     * 音源播放结束
     */
    void onSourceComplete(SoundSource source);

    /**
     * 音源被取消
     */
    void onSourceCancel(SoundSource source);
}
