package com.meituan.qcs.android.voice.base.player;

/**
 * 播放器设置: voice and volume (0..100) that a player or a sound source asks for, handed to the
 * player by setSettings.
 */
public class PlayerProgressListener {
    public String voiceName;
    public int volume;
}
