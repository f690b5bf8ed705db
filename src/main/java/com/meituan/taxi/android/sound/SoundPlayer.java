package com.meituan.taxi.android.sound;

import android.content.Context;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.VoicePlayer;
import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The older screens' voice prompts: each sound goes to the app's VoicePlayer, whose type is its
 * priority.
 */
public final class SoundPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SoundPlayer INSTANCE = new SoundPlayer();

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the context to the sound queue that VoicePlayer plays through.
     */
    public void init(Context context) {
        QcsSoundsPlayerHandler.getInstance().init(context, 75, null);
    }

    public static void play(VoiceSound sound) {
        VoicePlayer.getInstance().play(sound);
    }

    /** Stops the sound that is playing; queued sounds go on. */
    public static void stop() {
        VoicePlayer.getInstance().stop();
    }
}
