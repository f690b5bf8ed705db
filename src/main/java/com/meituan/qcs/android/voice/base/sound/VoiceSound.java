package com.meituan.qcs.android.voice.base.sound;

import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.meituan.qcs.android.voice.base.PlayCallback;

/**
 * A SoundSource for VoicePlayer: its type is its priority, and callback hears how it ended.
 */
public class VoiceSound extends SoundSource {
    public PlayCallback callback;

    public VoiceSound(SoundSourceBuilder builder) {
        super(builder);
    }

    /** Builds a VoiceSound from clips and texts, in the order they are appended. */
    public static class VoiceSoundBuilder extends SoundSourceBuilder {
        public int soundType;

        public VoiceSoundBuilder appendRaw(@RawRes int rawResId) {
            addRawResource(rawResId);
            return this;
        }

        public VoiceSoundBuilder appendText(int type, String text) {
            addInfo(type, text);
            return this;
        }

        public VoiceSoundBuilder setContent(int type, String text) {
            return appendText(type, text);
        }

        public VoiceSoundBuilder setCode(int soundType) {
            this.soundType = soundType;
            return this;
        }

        public VoiceSoundBuilder setSoundId(int soundType) {
            return setCode(soundType);
        }

        @NonNull
        @Override
        public VoiceSound build() {
            priority = soundType;
            return new VoiceSound(this);
        }
    }

    /** The same, under the names setText and setType. */
    public static class Builder extends VoiceSoundBuilder {
        public Builder setText(int type, String text) {
            appendText(type, text);
            return this;
        }

        public Builder setType(int soundType) {
            setCode(soundType);
            return this;
        }
    }
}
