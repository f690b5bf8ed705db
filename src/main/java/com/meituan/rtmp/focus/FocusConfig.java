package com.meituan.rtmp.focus;

/**
 * What the capture side asks of the audio focus policy: whether it is in force, so that the
 * recorder keeps or gives up the microphone.
 */
public interface FocusConfig {
    boolean isActive();
}
