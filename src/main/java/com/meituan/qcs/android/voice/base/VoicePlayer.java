/*
 * Each play call turns the sound's PlayCallback, when set, into a SoundListener on the sound, then
 * hands the sound to the shared QcsSoundsPlayerHandler, which queues and plays it. Only
 * source-level end events reach the callback: finish gives true, stop and error give false, and
 * per-clip events are dropped. The two-argument play stores the callback on the sound and then
 * takes the same path; stop and cancel go straight to the handler.
 */
package com.meituan.qcs.android.voice.base;

import com.meituan.qcs.android.voice.base.log.VoiceLog;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Plays VoiceSounds through the shared QcsSoundsPlayerHandler: a sound's type is its priority,
 * and its callback hears how it ended.
 */
public class VoicePlayer {
    public static ChangeQuickRedirect quickRedirect;

    private static final VoicePlayer INSTANCE = new VoicePlayer();

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public void play(VoiceSound sound) {
        if (sound == null) {
            VoiceLog.error("play source is null");
            return;
        }
        // Read once into a final local so the anonymous listener keeps this callback even if the
        // field is reassigned later.
        final PlayCallback callback = sound.callback;
        if (callback != null) {
            // With no callback, no listener is set here, but the sound is still played.
            sound.setSoundListener(new SoundListener() {
                @Override
                public void onSourceStart(SoundSource source) {
                }

                @Override
                public void onSourceProgress(SoundSource source) {
                }

                @Override
                public void onSourceFinish(SoundSource source) {
                    // The source is cast back to VoiceSound for the callback; only a finish counts
                    // as completed.
                    callback.onPlayEnd((VoiceSound) source, true);
                }

                @Override
                public void onSourceStop(SoundSource source) {
                    callback.onPlayEnd((VoiceSound) source, false);
                }

                @Override
                public void onSourceError(SoundSource source, String player, int errorCode, String errorMessage) {
                    callback.onPlayEnd((VoiceSound) source, false);
                }

                @Override
                public void onSoundStart(SoundInfo info) {
                }

                @Override
                public void onSoundProgress(SoundInfo info) {
                }

                @Override
                public void onSoundFinish(SoundInfo info) {
                }

                @Override
                public void onSoundStop(SoundInfo info) {
                }

                @Override
                public void onSoundError(SoundInfo info, String player, int errorCode, String errorMessage) {
                }
            });
        }
        QcsSoundsPlayerHandler.getInstance().play(sound);
    }

    public void play(VoiceSound sound, PlayCallback callback) {
        if (sound == null) {
            VoiceLog.error("play source is null");
            return;
        }
        // Replaces any callback already on the sound, even with null.
        sound.callback = callback;
        play(sound);
    }

    /** Stops the sound that is playing; queued sounds go on. */
    public void stop() {
        QcsSoundsPlayerHandler.getInstance().stopCurrent();
    }

    /** Stops and drops every sound whose type is in the group (2 for types 200..299). */
    public void cancel(int group) {
        QcsSoundsPlayerHandler.getInstance().stopCurrentPlayByPriority(group);
        QcsSoundsPlayerHandler.getInstance().removeInQueueByPriority(group);
    }
}
