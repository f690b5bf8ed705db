package com.meituan.qcs.android.voice.base.player;

import android.content.Context;

import com.meituan.qcs.android.voice.base.sound.SoundEventListener;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;

/**
 * 播放器: plays one SoundInfo at a time and reports it to the listener given with it.
 */
public interface Player {
    void initialize(Context context, PlayCompleteListener listener);

    void setMetaData(PlayStateListener metaData);

    void setSettings(PlayerProgressListener settings);

    void play(SoundInfo info, SoundEventListener listener);

    void pause();

    void resume();

    void stop();

    void release();

    boolean isPlaying();

    void setVolume(int volume);

    void onProgress(int progress);

    String getName();
}
