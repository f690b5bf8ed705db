package com.meituan.taxi.android.sound;

import com.meituan.qcs.android.voice.base.sound.VoiceSound;

/**
 * Plays the older screens' SoundSources through SoundPlayer: raw resources as they are, paths as
 * text to speak, in the order they were added; the source's priority is the sound's type.
 */
public final class SoundManager {
    private static final SoundManager INSTANCE = new SoundManager();

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void play(SoundSource source) {
        VoiceSound.VoiceSoundBuilder builder = new VoiceSound.VoiceSoundBuilder().setSoundId(source.priority);
        for (SoundSource.SoundInfo info : source.queue) {
            if (info.sourceType == 1) {
                builder.appendRaw((Integer) info.value);
            } else {
                builder.appendText(2, String.valueOf(info.value));
            }
        }
        SoundPlayer.play(builder.build());
    }

    public void stop() {
        SoundPlayer.stop();
    }
}
