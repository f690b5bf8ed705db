package com.meituan.qcs.android.voice.base.player;

/**
 * 各类型播放器的提供者: the strategy for raw resources (primary), files (secondary), URLs (backup)
 * and text (tts).
 */
public interface PlayerProvider {
    PlayerStrategy getPrimaryStrategy();

    PlayerStrategy getSecondaryStrategy();

    PlayerStrategy getBackupStrategy();

    PlayerStrategy getTtsStrategy();
}
