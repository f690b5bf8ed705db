package com.meituan.qcs.android.voice.base;

import com.meituan.qcs.android.voice.base.sound.VoiceSound;

/**
 * Told once when a VoiceSound ends: completed, or stopped or failed.
 */
public interface PlayCallback {
    void onPlayEnd(VoiceSound sound, boolean completed);
}
