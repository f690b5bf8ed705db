package com.meituan.qcs.android.voice.base.sound;

/**
 * 单条音频的播放事件, a player reports each SoundInfo it plays through one of these.
 */
public interface SoundEventListener {
    /** 收到播放指令 */
    void onSoundStart(SoundInfo info);

    /** 开始出声 */
    void onSoundProgress(SoundInfo info);

    /** 播放完成 */
    void onSoundFinish(SoundInfo info);

    /**
     * 播放失败
     * @param player 播放器名称
     */
    void onSoundError(String player, SoundInfo info, int errorCode, String errorMessage);

    /** 播放停止 */
    void onSoundStop(SoundInfo info);
}
