/*
 * Settings a recorder reads: whether voice is enabled, the non-null audio configuration, the
 * recording state and the duration bounds.
 */
package com.meituan.qcs.r.module.xvoice.api;

import android.support.annotation.NonNull;

import com.meituan.rtmp.base.config.AudioConfiguration;

public interface VoiceOptions {
    boolean isVoiceEnabled();
    @NonNull
    AudioConfiguration getConfig();
    boolean isRecording();
    long getMinDuration();

    long getMaxDuration();
}
