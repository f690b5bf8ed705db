/*
 * Runs microphone capture on a private handler thread and pushes each data frame to frameSink. A
 * start goes through createAndStart; on success it queues a read message whose loop keeps reading
 * 4096-byte chunks while recording stays true. Repeated empty reads or read errors trigger
 * reportReadError, which stops and restarts capture from inside the loop. A failed start, except a
 * brand error, queues a retry check after checkIntervalSec seconds. That check is only handled
 * once no read loop is blocking the same thread.
 */
package com.meituan.rtmp.audio;

import android.media.AudioFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioSource;
import com.meituan.rtmp.AudioStatusReporter;
import com.meituan.rtmp.RecordReporter;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.focus.FocusConfig;

import java.nio.ByteBuffer;

public class PcmAudioRecorder extends AudioRecorderBase implements AudioCapture {
    private AudioDataListener frameSink;
    private  AudioRecorderBase.RecordListener listener;
    /**
     * The same array is passed to every frame and overwritten by the next read.
     */
    private final byte[] readBuffer = new byte[READ_BUFFER_SIZE];

    private FocusConfig focusController;
    private ReadHandler readHandler;
    private boolean filterEmptyAudio = false;
    /**
     * Sets both the retry delay and the span used for the empty-read limit. With the default of 3,
     * the retry waits 3000 ms.
     */
    private int checkIntervalSec = 3;
    /**
     * When true, this suppresses only the restart after repeated empty reads; a restart after read
     * errors still happens.
     */
    private boolean checkTimerOff = false;
    private AudioSource source;

    private static final int MSG_READ_DATA = 1;
    private static final int MSG_CHECK_AUDIO = 2;
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int READ_BUFFER_SIZE = 4096;

    @Override
    public void setFocusConfig(FocusConfig controller){
        focusController = controller;
    }

    @Override
    public void setParams(AudioSource hornConfig) {
        if (hornConfig == null)
            return;
        // A null config is ignored, so earlier settings are kept.
        source = hornConfig;
        filterEmptyAudio = hornConfig.filterEmptyAudioOpen;
        checkTimerOff = hornConfig.checkTimerOff;
        checkIntervalSec = hornConfig.checkTimerInterval;
        XVoiceLogger.logAudioInfo("XCAudioRecorderB#setHornConfig{filterEmptyAudioOpen:" + filterEmptyAudio + ",audioCheckTimerOff:" + checkTimerOff + ",audioCheckTimerInterval:" + checkIntervalSec + "}");
    }

    @Override
    public AudioSource getSource() {
        return source;
    }

    @Override
    public int getBufferSize() {
        return READ_BUFFER_SIZE;
    }

    public PcmAudioRecorder(RecordListener listener, AudioDataListener frameSink) {
        this.listener = listener;
        this.frameSink = frameSink;
    }

    @Override
    public synchronized boolean startCapture() {
        return setPreferredSource(DEFAULT_SOURCE);
    }

    @Override
    public synchronized boolean setPreferredSource(final int preferred) {
        ensureHandler();
        // Clears any pending retry so that a manual start and a queued retry do not both create a
        // recorder.
        readHandler.removeMessages(MSG_CHECK_AUDIO);

        RecordReporter.logStartAudioState(preferred, isCapturing());
        KeyRouteReport.getInstance().reportStartAudio(preferred, isCapturing());
        // With capture running and focus not held, the listener is told again and nothing
        // restarts. With focus held, createAndStart returns 1, which counts as success and queues
        // another read message.
        if (isCapturing() && !isFocusHeld()) {
            notifyListenerStarted();
            return true;
        }
        boolean success = false;
        // Example: a start exception on an unlisted brand gives 3, so onError(3) is called and a
        // retry is queued.
        final int state = preferred != DEFAULT_SOURCE ? createAndStart(preferred) : startWithConfiguredSource();
        XVoiceLogger.logAudioInfo("xrecoderB:start record code:" + state + ",recordSource:" + preferred);
        if (isActiveStateCode(state)) {
            listener.onError(state);
        } else if (isSuccessCode(state)) {
            success = true;
            onStarted();
            RecordReporter.logRecordStartSuccess();
            KeyRouteReport.getInstance().reportStartAudioSuccess(preferred);
        } else if (isCreateFailure(state)) {
            listener.onCreateFailed();
        } else if (isBrandError(state)) {
            listener.onBrandError();
        }

        // Brand errors are the only failure that is not retried.
        if (!success && !isBrandError(state)) {
            scheduleRetryCheck();
        }
        return success;
    }

    private void scheduleRetryCheck() {
        ensureHandler();
        RecordReporter.logRetryDelay();
        readHandler.sendEmptyMessageDelayed(MSG_CHECK_AUDIO, checkIntervalSec * 1000);
    }

    @Override
    public synchronized void stopCapture() {
        // Clearing recording first makes a running read loop leave its while condition.
        resetFlags();
        if (readHandler != null) {
            readHandler.removeMessages(MSG_READ_DATA);
            readHandler.removeMessages(MSG_CHECK_AUDIO);
            // Called from another thread, this quits the looper and drops the handler, so the next
            // start builds a new thread. Called on the handler thread from reportReadError, the
            // handler is kept and reused.
            if (Looper.myLooper() != readHandler.getLooper()) {
                readHandler.getLooper().quit();
                readHandler = null;
            }
        }
        release();
    }

    @Override
    public int getRecordState() {
        // Returns the recorder's audio session id, or -1 when there is none.
        return recorder != null ? recorder.getAudioSessionId() : -1;
    }

    private void onStarted() {
        notifyListenerStarted();
        scheduleRead();
    }

    private void notifyListenerStarted() {
        RecordListener l = listener;
        if (l != null) {
            l.onStarted();
        }
    }

    private void scheduleRead() {
        ensureHandler();
        readHandler.sendEmptyMessage(MSG_READ_DATA);
    }

    /**
     * Every caller path runs under the instance lock, so the thread is created once and then
     * reused until stopCapture quits it.
     */
    private void ensureHandler() {
        if (readHandler == null) {
            HandlerThread thread = new HandlerThread("xv_pcm");
            thread.start();
            readHandler = new ReadHandler(thread.getLooper());
        }
    }

    /**
     * Runs on the handler thread, so stopCapture keeps the handler. When the restart succeeds,
     * recording is true again and the handler is unchanged, so the calling loop goes on reading
     * from the new recorder.
     */
    private synchronized void reportReadError(int flags) {
        RecordReporter.logRecordDataFailure();
        AudioStatusReporter.reportEvent(flags);

        KeyRouteReport.getInstance().reportReadPcmRecovery(flags);
        XVoiceLogger.logAudioInfo("read pcm data fail state is:" + flags);
        stopCapture();
        startCapture();
    }

    private class ReadHandler extends Handler {
        private static final int MAX_READ_ERRORS = 3;

        public ReadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // A read message blocks this looper for the whole loop, so queued messages wait until
            // it exits.
            if (what == MSG_READ_DATA) {
                readLoop();
            } else if (what == MSG_CHECK_AUDIO) {
                RecordReporter.logRetryStart();
                startCapture();
            }
        }

        // Frame flags: 1 data read, 2 silent data filtered, 0 empty read, anything else a read error
        private void readLoop() {
            // Limit on consecutive empty reads, with a minimum of 5.
            int maxReadFails = calcReadCountPerSec();
            if (maxReadFails < 5) {
                maxReadFails = 5;
            }
            RecordReporter.logReadDataStart(maxReadFails);

            int missingDataContinueCount = 0, muteLogged = 0, readErrorCount = 0, continuousReadEmptyDataCount = 0;
            int flags;
            // The loop ends when recording is cleared or when another thread has replaced or
            // dropped readHandler.
            while (recording && readHandler == ReadHandler.this && !Thread.interrupted()) {
                AudioFrame frame = readFromRecorder();
                if (frame == null) {
                    continue;
                }
                flags = frame.getFlags();
                if (flags == 1) {
                    try {
                        // An IllegalStateException from the sink is swallowed so that reading
                        // continues.
                        frameSink.onAudioData(frame);
                    } catch (IllegalStateException e) {
                    }
                    KeyNodeStatistic.getInstance().onAudioStateChanged(flags);
                    CaptureReporter.getInstance().markDataReceived();
                    // A data frame is the only thing that resets all four counters.
                    continuousReadEmptyDataCount = readErrorCount = muteLogged = missingDataContinueCount = 0;
                } else if (flags == 2) {
                    missingDataContinueCount++;
                    // The first 9 silent frames are skipped quietly. From the 10th on, the mute
                    // log is written once until data arrives, and silent frames never cause a
                    // restart.
                    if (missingDataContinueCount < 10) {
                        continue;
                    }
                    if (muteLogged == 0) {
                        RecordReporter.logReadMute();
                        muteLogged = 1;
                    }
                } else if (flags == 0) {
                    AppLogger.log("xrecord: read mic data is empty");
                    ++continuousReadEmptyDataCount;
                    // The count only resets on a data frame or after passing the limit. With 16
                    // kHz mono 16-bit, that means 24 empty reads in a row.
                    if (continuousReadEmptyDataCount > maxReadFails) {
                        RecordReporter.logRecordDataEmpty();
                        if (!checkTimerOff) {
                            recording = false;
                            KeyNodeStatistic.getInstance().onAudioStateChanged(flags);
                            reportReadError(frame.getFlags());
                        }
                        continuousReadEmptyDataCount = 0;
                    }
                } else {
                    AppLogger.log("xrecord: read mic data error");
                    ++readErrorCount;
                    // The fourth error read without an intervening data frame restarts capture.
                    if (readErrorCount > 3) {
                        recording = false;
                        KeyNodeStatistic.getInstance().onAudioStateChanged(flags);
                        RecordReporter.logRecordDataFail(flags);
                        reportReadError(frame.getFlags());
                        readErrorCount = 0;
                    }
                }
            }

            RecordReporter.logReadDataExit();
        }
    }

    /**
     * Counts how many 4096-byte reads cover checkIntervalSec seconds. Example: 16000 × 2 bytes × 1
     * channel × 3 s = 96000, and 96000 / 4096 = 23.44, which rounds to 23.
     */
    private int calcReadCountPerSec() {
        int sampleRate = getSampleRate();
        if (sampleRate <= 0) {
            sampleRate = 8000 * 2;
        }
        int audioFormat = getAudioFormat();
        int channelCount = getChannelCount();
        XVoiceLogger.logAudioInfo("getReadCntPerSec:sampleRate:" + sampleRate + ",audioFormat:" + audioFormat + ", channelCount:" + channelCount);
        return (int) Math.round(sampleRate * (audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2) * (channelCount == 2 ? 2 : 1) * checkIntervalSec * 1.0 / READ_BUFFER_SIZE);
    }

    private AudioFrame readFromRecorder() {
        if (recorder == null) {
            // A missing recorder yields an empty-read frame, so it counts toward the empty-read
            // limit.
            return new AudioFrame(readBuffer, 0, 0);
        }
        int read = recorder.read(readBuffer, 0, readBuffer.length);
        // The silence check comes before the read result is examined. On Android Q or later, with
        // filtering on and focus active, zero first four bytes mark the frame as silent whatever
        // read returned.
        if (shouldFilterEmptyData() && ByteBuffer.wrap(readBuffer).getInt() == 0) {
            return new AudioFrame(readBuffer, 0, 2);
        } else if (read == 0) {
            return new AudioFrame(readBuffer, 0, 0);
        } else if (read < 0) {
            // A negative platform error code becomes the flag, so it lands in the loop's error
            // branch.
            return new AudioFrame(readBuffer, 0, read);
        }
        return new AudioFrame(readBuffer, read);
    }

    private boolean shouldFilterEmptyData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && filterEmptyAudio
                && focusController != null
                && focusController.isActive();
    }

    private boolean isFocusHeld() {
        return focusController != null && focusController.isActive();
    }
}
