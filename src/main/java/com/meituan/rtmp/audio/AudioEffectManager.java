/*
 * Manages three platform voice-processing effects (echo cancellation, automatic gain control,
 * noise suppression) for one audio session, each switched on and off on its own. A field is
 * non-null only while its effect is created and enabled. Enable calls create the effect against
 * the stored session id; disable calls turn it off, release it and clear the field, so repeated
 * enable or disable calls do nothing.
 */
package com.meituan.rtmp.audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * Audio Effect Manager
 */
public class AudioEffectManager {

    private AcousticEchoCanceler echoCanceler;
    private AutomaticGainControl gainControl;
    private NoiseSuppressor noiseSuppressor;

    /**
     * Session id of the audio stream every effect attaches to; fixed at construction.
     */
    private int audioSessionId;

    public AudioEffectManager(int audioSessionId) {
        echoCanceler = null;
        gainControl = null;
        noiseSuppressor = null;
        this.audioSessionId = audioSessionId;
    }

    public void enableGainControl() {
        // Creates only if the device supports the effect and none is held yet; create can return
        // null, leaving the field null so a later call retries.
        if (AutomaticGainControl.isAvailable() && null == gainControl) {
            gainControl = AutomaticGainControl.create(audioSessionId);
            if (gainControl != null) gainControl.setEnabled(true);
        }
    }

    public void disableGainControl() {
        if (gainControl != null) {
            gainControl.setEnabled(false);
            // Release frees the native effect, so the field is cleared right after and never
            // reused.
            gainControl.release();
            gainControl = null;
        }
    }

    public void enableEchoCanceler() {
        if (AcousticEchoCanceler.isAvailable() && null == echoCanceler) {
            echoCanceler = AcousticEchoCanceler.create(audioSessionId);
            if (echoCanceler != null) echoCanceler.setEnabled(true);
        }
    }

    public void disableEchoCanceler() {
        // setEnabled or release may throw IllegalStateException; the finally clears the field
        // either way, so the next enable builds a fresh instance.
        try {
            if (echoCanceler != null) {
                echoCanceler.setEnabled(false);
                echoCanceler.release();
                echoCanceler = null;
            }
        } catch (IllegalStateException e) {
            // ignored; the reference is cleared below
        } finally {
            echoCanceler = null;
        }
    }

    public void enableNoiseSuppressor() {
        if (NoiseSuppressor.isAvailable() && null == noiseSuppressor) {
            noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            if (noiseSuppressor != null) noiseSuppressor.setEnabled(true);
        }
    }

    public void disableNoiseSuppressor() {
        try {
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(false);
                noiseSuppressor.release();
                noiseSuppressor = null;
            }
        } catch (IllegalStateException e) {
            // ignored; the reference is cleared below
        } finally {
            noiseSuppressor = null;
        }
    }

}
