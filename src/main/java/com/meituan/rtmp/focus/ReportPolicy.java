/*
 * Adds a repeating report to the base policy while a restart is pending. The first
 * markRestartPending creates a background HandlerThread, unless inline mode is on, and queues a
 * delayed message. Each time that message fires while the restart is still pending, it emits event
 * 103 if recording and a stream id are set, then queues the next one. clearRestartPending cancels
 * the chain, and reset stops the thread.
 */
package com.meituan.rtmp.focus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioRecorder;
import com.meituan.rtmp.AudioStatusReporter;

import java.util.HashMap;

public class ReportPolicy extends PolicyBase {
    private static final int MSG_REPORT = 0x00000100;

    /**
     * When true, no thread or handler is created, so postReportMessage finds a null handler and no
     * periodic report is sent.
     */
    private boolean inlineMode;
    private HandlerThread reportThread;
    private Handler reportHandler;
    private int reportIntervalSeconds;

    /**
     * Stops repeated markRestartPending calls from queuing parallel message chains; only
     * clearRestartPending resets it.
     */
    private boolean started;


    public ReportPolicy(AudioRecorder recorder, int intervalSeconds, boolean inlineMode) {
        super(recorder);
        // Non-positive intervals fall back to 30 s.
        reportIntervalSeconds = (intervalSeconds <= 0) ? 30 : intervalSeconds;
        this.inlineMode = inlineMode;
    }

    private void initReportThread() {
        boolean needInitThread = (reportThread == null);
        if (needInitThread) {
            reportThread = new HandlerThread("xv_focus_report");
            reportThread.start();

            reportHandler = new Handler(reportThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_REPORT: {
                            // If the pending flag was cleared in the meantime, the message is not
                            // reposted, which ends the chain.
                            if (restartPending) {
                                if (isAudioRecording() && !TextUtils.isEmpty(streamId)) {
                                    HashMap<String, Object> param = new HashMap<>();
                                    param.put("streamID", streamId);
                                    AppLogger.b("Q:report silenced~");
                                    AudioStatusReporter.reportEventWithParams(103, param);
                                }
                                postReportMessage();
                            }
                        }
                    }
                }
            };
        }
    }

    @Override
    public void setAudioRecording(boolean audioRecording) {
        super.setAudioRecording(audioRecording);
    }

    @Override
    public void reset() {
        super.reset();

        AppLogger.b("Q:report policy release");

        // Removing all messages before quitting keeps a queued report from running. Nulling both
        // fields lets a later markRestartPending build a new thread.
        if (reportHandler != null) {
            reportHandler.removeCallbacksAndMessages(null);
            reportHandler = null;
        }
        if (reportThread != null) {
            reportThread.quit();
            reportThread = null;
        }
    }

    @Override
    public void markRestartPending() {
        super.markRestartPending();
        if (!inlineMode) {
            initReportThread();
        }

        if (!started) {
            postReportMessage();
            started = true;
        }
    }

    private void postReportMessage() {
        if (reportHandler != null && reportIntervalSeconds > 0) {
            // Seconds are converted to milliseconds, so 30 becomes 30000.
            reportHandler.sendEmptyMessageDelayed(MSG_REPORT, reportIntervalSeconds * 1000);
        }
    }

    @Override
    public void clearRestartPending() {
        super.clearRestartPending();
        started = false;
        if (reportHandler != null) {
            reportHandler.removeMessages(MSG_REPORT);
        }
    }
}
