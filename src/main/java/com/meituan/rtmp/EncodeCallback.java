/*
 * Encoder lifecycle callback: audio frames, start, stop, and errors carrying a code and a message.
 */
package com.meituan.rtmp;

import com.meituan.rtmp.audio.AudioFrame;

public interface EncodeCallback {
    void onAudioData(AudioFrame audioFrame);

    void onStart();

    void onStop();

    void onError(int code, String msg);
}
