/*
 * Speaks a text string through the shared sound player. The one-argument overload forwards to the
 * two-argument one with no listener. That overload builds a sound source tagged with a fixed code
 * and holding the text, attaches either the caller's listener or an empty one, and hands the built
 * source to the player singleton. Each public method first asks PatchProxy whether it supports the
 * call, and if so lets it run the call instead of the body below.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.tts;

import com.meituan.qcs.android.voice.base.SoundListener;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TtsPlayer {
    /**
     * Handle passed to every PatchProxy check in this class; the body after a check only runs when
     * the check reports no support.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set as the source tag, so every phrase played here carries the same tag.
     */
    private static final String soundCode = "00063";
    private static final int defaultPriority = 100;
    private static final String tag = "vehicle_checker::" + TtsPlayer.class.getSimpleName();
    /**
     * Passed to setPriority below, so each source gets priority 301.
     */
    private static final int playType = 301;

    /**
     * With no listener, the two-argument overload supplies an empty one, so callers of this form
     * get no playback callbacks.
     */
    public static void playSound(String content) {
        Object[] objArr = {content};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "08a8cd6a799afb2d33d5519009cd85cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "08a8cd6a799afb2d33d5519009cd85cc");
        } else {
            playSound(content, null);
        }
    }

    /**
     * Builds and plays a new sound source on each call; nothing is kept between calls.
     */
    public static void playSound(String content, SoundListener soundListener) {
        Object[] objArr = {content, soundListener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6808f583dc6030f315655512e00fad69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6808f583dc6030f315655512e00fad69");
            // Without this return the default body would also play the sound after PatchProxy has
            // handled the call.
            return;
        }
        SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder().setTag(soundCode).addInfo(2, content).setPriority(playType)
                .setStrategy(1).setSoundListener(soundListener!=null?soundListener:new SoundListener() {

            @Override
            public void onSoundStart(SoundInfo soundInfo) {
            }

            @Override
            public void onSoundFinish(SoundInfo soundInfo) {
            }

            @Override
            public void onSoundProgress(SoundInfo soundInfo) {
            }

            @Override
            public void onSoundError(SoundInfo soundInfo, String s, int i, String s1) {
            }

            @Override
            public void onSourceStart(SoundSource soundSource) {
            }

            @Override
            public void onSourceFinish(SoundSource soundSource) {
            }



            @Override
            public void onSourceProgress(SoundSource soundSource) {
            }

            @Override
            public void onSourceError(SoundSource soundSource, String s, int i, String s1) {
            }

            @Override
            public void onSourceStop(SoundSource soundSource) {
            }

            @Override
            public void onSoundStop(SoundInfo soundInfo) {
            }
        });
        // Hands the finished source to the process-wide player instance; this method does nothing
        // after the handoff.
        QcsSoundsPlayerHandler.getInstance().play(builder.build());
    }
}
