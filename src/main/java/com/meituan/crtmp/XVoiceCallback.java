package com.meituan.crtmp;

import com.meituan.rtmp.audio.AudioFrame;
import com.meituan.rtmp.connect.ConnectCallback;

/**
 * A single callback type for the app's voice recording: connection events, recording events
 * (permission, start, error with its event code, stop, volume, frames, pause), plus state,
 * messages, start and stop, which the app may leave out.
 */
public interface XVoiceCallback extends ConnectCallback {
    void onPermissionDenied(String msg);

    void onRecordStarted();

    void onError(int code, String msg);

    void onRecordStopped();

    void onVolumeChanged(int volume);

    void onAudioFrame(AudioFrame frame);

    void onRecordPaused();

    void onRecordResumed();

    /** The player's status code. */
    default void onStateChanged(int state) {
    }

    default void onMessage(String message) {
    }

    /** The player has started. */
    default void onStart() {
    }

    /** Recording was stopped and has to be started again (the stream's auth failed). */
    default void onStop() {
    }
}
