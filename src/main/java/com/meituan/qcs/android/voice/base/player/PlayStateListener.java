package com.meituan.qcs.android.voice.base.player;

/**
 * 播放器元数据: a player's fixed identity, handed to it by setMetaData before it initializes
 * (TextSoundInfo carries the TTS key in category and the secret in id).
 */
public class PlayStateListener {
    public String category;
    public String id;
}
