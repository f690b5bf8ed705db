package com.meituan.rtmp.focus;

import android.content.Context;

import com.meituan.rtmp.AudioSource;
import com.meituan.rtmp.base.interfaces.BackgroundStateProvider;

/**
 * Extends FocusController2 with context setup, a listener, stream id, recording state, and start,
 * stop and destroy calls.
 */
public interface FocusController3 extends FocusController2 {

    void init(Context context, BackgroundStateProvider provider);

    void setListener(AudioSource listener);

    void setStreamId(String streamId);

    void setAudioRecording(boolean audioRecording);

    void startFocus();

    void stopFocus();

    void destroy();
}
