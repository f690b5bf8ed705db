package com.meituan.rtmp.focus;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.rtmp.AudioRecorder;
import com.meituan.rtmp.AudioSource;
import com.meituan.rtmp.base.interfaces.BackgroundStateProvider;

/**
 * The recorder's audio focus: holds the platform's audio focus while started, and keeps the
 * microphone through its policy (FocusRetryPolicy), which restarts the recording when focus was
 * lost while the app records. It is in force (isActive) while started and the policy sees the
 * recording held. Beyond the capture side's FocusConfig it takes context setup, a listener,
 * stream id, recording state, and start, stop and destroy calls.
 */
public class FocusController implements FocusConfig, AudioManager.OnAudioFocusChangeListener {
    private final PolicyBase policy;
    private Context context;
    private BackgroundStateProvider stateProvider;
    private AudioSource source;
    private volatile boolean started;

    public FocusController(AudioRecorder recorder) {
        this.policy = new FocusRetryPolicy(recorder);
    }

    public void init(Context context, BackgroundStateProvider provider) {
        this.context = context;
        this.stateProvider = provider;
    }

    public void setListener(AudioSource listener) {
        this.source = listener;
    }

    public void setStreamId(String streamId) {
        policy.setStreamId(streamId);
    }

    public void setAudioRecording(boolean audioRecording) {
        policy.setAudioRecording(audioRecording);
    }

    public void startFocus() {
        started = true;
        AudioManager manager = audioManager();
        if (manager != null) {
            manager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void stopFocus() {
        started = false;
        policy.clearRestartPending();
        AudioManager manager = audioManager();
        if (manager != null) {
            manager.abandonAudioFocus(this);
        }
    }

    public void destroy() {
        stopFocus();
        policy.reset();
    }

    @Override
    public boolean isActive() {
        return started && policy.isAudioRecording();
    }

    /**
     * Checks the focus again: a restart is marked pending and the policy restarts the recording
     * when the app records.
     */
    public void checkFocus() {
        policy.markRestartPending();
        policy.requestRestart();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            checkFocus();
        }
    }

    private AudioManager audioManager() {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
