package com.meituan.qcs.android.voice.base.player;

/**
 * 播放器基类: metadata, settings and progress are optional for a player, so they do nothing
 * unless the player overrides them.
 */
public abstract class SoundPlayerBase implements Player {
    @Override
    public void setMetaData(PlayStateListener metaData) {
    }

    @Override
    public void setSettings(PlayerProgressListener settings) {
    }

    @Override
    public void onProgress(int progress) {
    }
}
