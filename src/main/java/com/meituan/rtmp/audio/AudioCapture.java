/*
 * Contract for a PCM capture source that AudioEncoder configures, starts, stops and queries for
 * rate, buffer size and state. It also takes a preferred input source and focus settings.
 */
package com.meituan.rtmp.audio;

import com.meituan.rtmp.AudioSource;
import com.meituan.rtmp.focus.FocusConfig;

public interface AudioCapture {
    void configure(int sampleRate, boolean stereo, int audioSource, int format);

    void setParams(AudioSource audioSource);
    boolean setPreferredSource(int sourceType);
    boolean startCapture();

    void stopCapture();

    int getRecordState();

    boolean isCapturing();

    int getSampleRate();

    int getBufferSize();

    int getFormat();
    void setFocusConfig(FocusConfig focusConfig);

    /** The capture settings last given to setParams (null before). */
    AudioSource getSource();
}
