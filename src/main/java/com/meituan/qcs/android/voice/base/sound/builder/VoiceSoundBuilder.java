/*
 * Each setter feeds the inherited SoundSourceBuilder and returns this for chaining; clips and
 * texts are added in the order the calls are made.
 */
package com.meituan.qcs.android.voice.base.sound.builder;

import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.android.voice.base.sound.VoiceSound;

/**
 * Builds a VoiceSound whose priority is set directly: a clip first, then text.
 */
public class VoiceSoundBuilder extends SoundSource.SoundSourceBuilder {
    public VoiceSoundBuilder setRawResource(@RawRes int rawResId) {
        addRawResource(rawResId);
        return this;
    }

    public VoiceSoundBuilder setContent(int type, String text) {
        addInfo(type, text);
        return this;
    }

    public VoiceSoundBuilder setCode(int priority) {
        // The priority is written here at once, unlike VoiceSound's builders, which copy their
        // type into it on build.
        this.priority = priority;
        return this;
    }

    @NonNull
    @Override
    public VoiceSound build() {
        // Leaves the priority as set, or as the base builder holds it if setCode was never called.
        return new VoiceSound(this);
    }
}
