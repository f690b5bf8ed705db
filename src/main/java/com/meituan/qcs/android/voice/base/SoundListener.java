package com.meituan.qcs.android.voice.base;

import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;

/**
 * 播放回调接口
 */
public interface SoundListener {

    /**
     * 增加音源播放回调----start
     */

    /**
     * 整个音源收到播放指令
     */
    void onSourceStart(SoundSource source);

    /**
     * 整个音源播放中
     */
    void onSourceProgress(SoundSource source);

    /**
     * 音源播放完成
     */
    void onSourceFinish(SoundSource source);

    /**
     * 音源播放停止
     */
    void onSourceStop(SoundSource soundSource);

    /**
     * 音源播放失败
     */
    void onSourceError(SoundSource soundSource, String player, int errorCode, String errorMessage);

    /**
     * 增加音源播放回调----end
     */

    /**
     * 每条数据开始播放
     */
    void onSoundStart(SoundInfo info);

    /**
     * 每条数据播放中
     */
    void onSoundProgress(SoundInfo info);

    /**
     * 每条数据播放完成
     */
    void onSoundFinish(SoundInfo info);

    /**
     * 每条数据播放停止
     */
    void onSoundStop(SoundInfo info);

    /**
     *  @param soundInfo  每条数据播放失败
     *  @param player 播放器名称
     *  @param errorCode 错误编码
     *  @param errorMessage 错误信息描述
     **/
    void onSoundError(SoundInfo soundInfo, String player, int errorCode, String errorMessage);
}
