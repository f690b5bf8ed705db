/*
 * Receives each captured audio frame; AudioEncoder implements it to take raw PCM from capture.
 */
package com.meituan.rtmp.audio;

public interface AudioDataListener {
    void onAudioData(AudioFrame frame);
}
