package com.meituan.qcs.android.voice.base.sound;

import android.support.annotation.NonNull;

/**
 * A VoiceSound built by type and content, for the older work setting pages.
 */
public class Operator extends VoiceSound {

    public Operator(SoundSourceBuilder builder) {
        super(builder);
    }

    /** Builds an Operator; setType gives its priority, setContent appends a text. */
    public static class Builder extends VoiceSound.Builder {
        @Override
        public Builder setType(int soundType) {
            super.setType(soundType);
            return this;
        }

        @Override
        public Builder setContent(int type, String text) {
            super.setContent(type, text);
            return this;
        }

        @NonNull
        @Override
        public Operator build() {
            priority = soundType;
            return new Operator(this);
        }
    }
}
