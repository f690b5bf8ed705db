/*
 * Holds the recorder, stream id and two volatile flags shared with focus-policy subclasses and
 * their handler threads. It restarts the recorder only when recording is flagged, a restart is
 * pending and a recorder is set. Subclasses override the flag methods and reset to add their own
 * scheduling.
 */
package com.meituan.rtmp.focus;

import android.os.Build;

import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioRecorder;

public class PolicyBase {

    protected AudioRecorder recorder;
    protected String streamId;

    protected volatile boolean audioRecording;
    protected volatile boolean restartPending;

    public PolicyBase(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public boolean isAudioRecording() {
        // Below Android Q this always returns false, so restartAudioRecord never restarts on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return audioRecording;
        }
        //only android Q permit this api
        return false;
    }

    public void setAudioRecording(boolean audioRecording) {
        this.audioRecording = audioRecording;
    }

    public void requestRestart() {
        restartAudioRecord();
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void restartAudioRecord() {
        if (!isAudioRecording() || !restartPending || recorder == null) {
            return;
        }

        AppLogger.b("Q:policy:base:restart audio record");
        recorder.restartForFocus(-1);
    }

    /**
     * restartPending is left unchanged; only recording, recorder and stream id are cleared.
     */
    public void reset() {
        audioRecording = false;
        recorder = null;
        streamId = null;
    }

    public void markRestartPending() {
        restartPending = true;
    }

    public void clearRestartPending() {
        restartPending = false;
    }
}
