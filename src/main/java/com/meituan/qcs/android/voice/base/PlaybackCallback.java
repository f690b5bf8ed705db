/*
 * Listener for playback start, stop and error events, each with or without SoundInfo;
 * QcsSoundsPlayerHandler.initAbnormal hands one to QcsSoundPlayer.configure.
 */
package com.meituan.qcs.android.voice.base;

import com.meituan.qcs.android.voice.base.sound.SoundInfo;

public interface PlaybackCallback {
    void onError(String str, SoundInfo soundInfo, int i, String str2);

    void onStart();

    void onStartWithInfo(SoundInfo soundInfo);

    void onStop();

    void onStopWithInfo(SoundInfo soundInfo);
}
