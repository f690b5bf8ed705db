/*
 * Sets up a platform AudioRecord through the privacy wrapper and starts it, reporting each failure
 * to several report sinks. Subclasses call configure first, then createAndStart or
 * startWithConfiguredSource, and release or releaseRecorder to tear down. createAndStart returns
 * an integer code, and the is*Code helpers sort those codes into outcomes. State is shared through
 * the recorder field and two volatile flags. The recording flag is the only thing isCapturing
 * reports, so the read loop in a subclass stops as soon as any teardown path clears it.
 */
package com.meituan.rtmp.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyAudioRecord;
import com.meituan.rtmp.RecordReporter;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.util.AppContext;

public abstract class AudioRecorderBase implements AudioCapture {

    /**
     * Doubled to 8192 as the rounding step in getMinBufferSize.
     */
    public static final int BUFFER_SIZE = 4096;

    /**
     * Sentinel that callers pass to mean the configured audioSource rather than an explicit one.
     */
    protected static final int DEFAULT_SOURCE = -1;

    /**
     * Codes returned by createAndStart. STATE_RECORDING is also the value compared with
     * getRecordingState, and it stays the result when startRecording throws on a brand that the
     * config does not list.
     */
    protected static final int RESULT_SUCCESS = 0;
    protected static final int RESULT_ALREADY_RECORDING = 1;
    protected static final int RESULT_CREATE_FAILED = 2;
    public static final int STATE_RECORDING = 3;
    protected static final int RESULT_ILLEGAL_STATE = 4;
    protected static final int RESULT_BRAND_ERROR = 5;

    protected int sampleRate, audioFormat, channelConfig, audioSource;
    /**
     * Written by the start and stop paths and read on the subclass's reader thread, which is why
     * it is volatile.
     */
    protected volatile boolean recording;
    protected volatile boolean audioRecordCreated;

    protected PrivacyAudioRecord recorder;

    /**
     * Defaults are 16 kHz, 16-bit PCM, mono, microphone, and they hold until configure is called.
     */
    public AudioRecorderBase() {
        sampleRate = 16000;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        audioSource = MediaRecorder.AudioSource.MIC;
    }

    @Override
    public void configure(int sampleRate, boolean stereo, int channelBits, int audioSource) {
        this.sampleRate = sampleRate;
        this.audioFormat = channelBits;
        this.audioSource = audioSource;
        if (stereo) {
            this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        } else {
            this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        }
    }

    @Override
    public int getSampleRate() {
        PrivacyAudioRecord rec = recorder;
        return rec != null ? rec.getSampleRate() : sampleRate;
    }

    public int getAudioFormat() {
        PrivacyAudioRecord rec = recorder;
        if (rec != null) {
            rec.getAudioFormat();
        }
        return audioFormat;
    }

    public int getChannelCount() {
        // Any channel config other than CHANNEL_IN_STEREO counts as one channel.
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    @Override
    public int getFormat() {
        PrivacyAudioRecord rec = recorder;
        // Returns the audio source, not the encoding: the live recorder's source if present,
        // otherwise the configured one.
        return rec != null ? rec.getAudioSource() : audioSource;
    }

    public int startWithConfiguredSource() {
        return createAndStart(audioSource);
    }

    /**
     * Creates the recorder, starts it, and then confirms that the platform reports it as
     * recording. Creation failure returns 2. Start success returns 0, a wrong state returns 4, and
     * a start exception returns 3, or 5 for a listed brand.
     */
    public int createAndStart(int audioSource) {
        if (isCapturing()) {
            return RESULT_ALREADY_RECORDING;
        }
        // Drops any earlier recorder and clears both flags before a new one is created, so at most
        // one instance is held.
        releaseRecorder();
        try {
            // For example, 8192 from getMinBufferSize gives a 32768-byte record buffer. A
            // non-positive size is replaced by 8192 first.
            int minBufferSize = getMinBufferSize();
            if (minBufferSize <= 0) {
                minBufferSize = 2048 * 4;
            }
            int bufferSize = minBufferSize * 4;
            recorder = Privacy.createAudioRecord(AppContext.getChannelName(),audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            audioRecordCreated = true;
            XVoiceLogger.logAudioInfo(
                    "create AudioRecord:audioSource:" + audioSource + ",sampleRate:" + sampleRate + ",channel:" + channelConfig + ",audioFormat:" + audioFormat + ",bufferSize:" + bufferSize);
        } catch (Exception e) {
            audioRecordCreated = false;
            RecordReporter.logInitAudioFail(e);
            KeyRouteReport.getInstance().reportStartRecordFail(e);
            KeyNodeStatistic.getInstance().sendInitFail(e.getMessage());
        }
        if (!audioRecordCreated) {
            return RESULT_CREATE_FAILED;
        }

        // Stays 3 when startRecording throws and the brand is not listed; PcmAudioRecorder treats
        // 3 as an error through isActiveStateCode.
        int result = STATE_RECORDING;
        try {
            recorder.startRecording();
            KeyNodeStatistic.getInstance().setPcmParams(recorder.getAudioSessionId(), sampleRate, channelConfig, audioFormat);
            int state = recorder.getRecordingState();
            if (state == STATE_RECORDING) {
                recording = true;
                result = RESULT_SUCCESS;
            } else {
                recording = false;
                RecordReporter.logStartAudioStateError(state);
                KeyRouteReport.getInstance().reportStartRecordFailMsg("illegal audio state:" + state);
                KeyNodeStatistic.getInstance().sendStartFail("illegalstate:" + state);
                result = RESULT_ILLEGAL_STATE;
            }
        } catch (Exception e) {
            recording = false;
            RecordReporter.logStartAudioException(e);
            KeyRouteReport.getInstance().reportStartRecordError(e);
            KeyNodeStatistic.getInstance().sendStartFail(e.getMessage());
            // brands listed in the config report start exceptions with their own result code
            RtmpConfig config = ConfigManager.getInstance().getConfig();
            // The brand check only runs when the config, its platformConfig and the brand list are
            // all present and the check is enabled.
            if (config != null && config.platformConfig != null && config.platformConfig.brandCheckEnabled
                    && config.platformConfig.brandList != null) {
                // There is no break, so a brand listed twice is logged twice; the result is still
                // 5.
                for (String brand : config.platformConfig.brandList) {
                    if (Build.BRAND.equals(brand)) {
                        result = RESULT_BRAND_ERROR;
                        RecordReporter.logPhoneStartAudioException(brand, e);
                    }
                }
            }
        }
        // Every path that did not reach the recording state releases the recorder, so a failed
        // start never keeps an instance.
        if (!recording) {
            releaseRecorder();
        }
        return result;
    }


    /**
     * Unlike releaseRecorder, this is not synchronized, and it logs and reports a release even
     * when no recorder exists.
     */
    public void release() {
        RecordReporter.logRecordStop();
        resetFlags();
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            RecordReporter.logRecordStopError(e);
        } finally {
            finishRecording();
            recorder = null;
        }
    }

    /**
     * Touches only the flags; the recorder field is left for the caller to release.
     */
    public void resetFlags() {
        recording = false;
        audioRecordCreated = false;
    }

    /**
     * Rounds the platform minimum up to a multiple of 8192 bytes, always sized for 16-bit PCM. For
     * example, 3584 + 8191 = 11775 rounds down to 8192. A negative error from AudioRecord.getMinBufferSize
     * rounds to 0, which createAndStart replaces.
     */
    public int getMinBufferSize() {
        final int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) + 2 * BUFFER_SIZE - 1;
        return min - (min % (2 * BUFFER_SIZE));
    }

    @Override
    public boolean isCapturing() {
        return recording;
    }

    /**
     * Synchronized teardown used before each new creation and after a failed start. The flags are
     * cleared even when there was no recorder.
     */
    public synchronized void releaseRecorder() {
        RecordReporter.logResetState();
        PrivacyAudioRecord rec = recorder;
        if (rec != null) {
            try {
                rec.stop();
            } catch (Exception e) {
                RecordReporter.logRecordStopError(e);
            } finally {
                finishRecording();
                recorder = null;
            }
        }
        resetFlags();
    }

    /**
     * Reports a successful release even when recorder is already null; both callers set the field
     * to null afterwards.
     */
    private void finishRecording() {
        try {
            if (recorder != null) {
                recorder.release();
            }
            KeyRouteReport.getInstance().reportReleaseAudioSuccess();
        } catch (Exception e) {
            RecordReporter.logRecordStopFatal(e);
            KeyRouteReport.getInstance().reportAudioReleaseFail(e);
        }
    }

    /**
     * 3 and 4 both mean the recorder was created but is not recording.
     */
    public boolean isActiveStateCode(int code) {
        return code == STATE_RECORDING || code == RESULT_ILLEGAL_STATE;
    }

    public boolean isSuccessCode(int code) {
        // 1 counts as success because the capture already running is kept.
        return code == RESULT_SUCCESS || code == RESULT_ALREADY_RECORDING;
    }

    public boolean isCreateFailure(int code) {
        return code == RESULT_CREATE_FAILED;
    }

    public boolean isBrandError(int code) {
        return code == RESULT_BRAND_ERROR;
    }

    /**
     * Callbacks matching the createAndStart outcomes: onError for codes 3 and 4, onCreateFailed
     * for 2, onBrandError for 5 and onStarted for success.
     */
    public interface RecordListener {
        void onError(int state);
        void onCreateFailed();
        void onStarted();
        void onBrandError();
    }
}
