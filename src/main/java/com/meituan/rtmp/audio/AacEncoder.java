/*
 * Encodes PCM audio frames into AAC with an Android MediaCodec, doing all codec work on one
 * HandlerThread. Callers use start(), enqueue() and stop() from their own threads. start() posts a
 * start message; its handler prepares and starts the codec, then stays in a loop that polls the
 * frame queue and passes each frame to encode(), which hands every output buffer and format change
 * to the EncodeListener. stop() clears the encoding flag so the loop exits within one poll
 * timeout, and the queued release message runs next. Failures release the codec and post a stop
 * message, which runs the same prepare-start-drain path again.
 */
package com.meituan.rtmp.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.meituan.rtmp.AudioPublisher;
import com.meituan.rtmp.AudioStatusReporter;
import com.meituan.rtmp.RecordReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * aac编码器
 * Usage:{@link #start()} and {@link #enqueue(AudioFrame)} and {@link #stop()}
 */
public class AacEncoder {

    /**
     * The handler treats MSG_START and MSG_STOP alike, since both prepare, start and drain, and
     * they differ only in the type passed to the start log; MSG_RELEASE frees the codec.
     */
    public static final int MSG_START = 257;
    public static final int MSG_STOP = 258;
    public static final int MSG_RELEASE = 260;

    /**
     * Unbounded frame queue filled by enqueue() and emptied only by the drain loop on the handler
     * thread; nothing clears it, so frames left at release are encoded by the next run.
     */
    private BlockingQueue<AudioFrame> dataQueue;
    private EncodeListener callback;

    private MediaCodec mediaCodec;
    private MediaCodec.BufferInfo bufferInfo;

    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Written on the handler thread and read by callers in start() and enqueue(), hence volatile;
     * isReady() needs all three true.
     */
    private volatile boolean encoding;
    private volatile boolean started;
    private volatile boolean initialized;
    // Whether a recording wants the encoder: start() sets it, stop() clears it (under this lock).
    private boolean wanted;

    /**
     * Codec start time in microseconds; each input timestamp is measured from it.
     */
    private long startTimeUs;
    /**
     * Defaults of 32768 bps at 16000 Hz mono hold until configure() changes them.
     */
    private int bitRate = 32 * 1024;
    private int sampleRate = 16000;
    private boolean stereo = false;
    /**
     * Counts consecutive enqueues that find the queue overfull, and self-check restarts since the
     * queue was last under the limit; both reset together.
     */
    private int overflowCount = 0;
    private int restartCount = 0;

    public AacEncoder(EncodeListener callback) {
        this.dataQueue = new LinkedBlockingQueue<>();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.callback = callback;
    }

    /**
     * Values are read only when prepareEncoder() next builds a codec, so a change reaches a
     * running encoder only after a release and restart.
     */
    public void configure(int sampleRate, boolean stereo, int bitRate){
        this.sampleRate = sampleRate;
        this.stereo = stereo;
        this.bitRate = bitRate;
    }

    /**
     * 启动编码线程并等待PCM数据
     */
    public synchronized void start() {
        wanted = true;
        if (handlerThread == null) {
            handlerThread = new HandlerThread("xv_encoder");
            handlerThread.start();
        }

        if (handler == null) {
            handler = new EncoderHandler(handlerThread.getLooper());
        }

        // When the encoder is already initialised, started and looping, no second start message is
        // posted, so repeated calls don't queue duplicate runs.
        if (isReady()) {
            RecordReporter.logEncodeStartRepeat(0);
            KeyRouteReport.getInstance().reportStartEncodeSuccess(true);
            return;
        }

        RecordReporter.logEncodeStart(0);
        KeyRouteReport.getInstance().reportStartEncode("start");
        sendStartMessage();
    }

    /**
     * 停止编码线程，并清理相关数据
     */
    public synchronized void stop() {
        // Clearing encoding ends the drain loop, which holds the handler thread, within one 500 ms
        // poll; only then can the release message posted below be handled.
        encoding = false;
        wanted = false;
        RecordReporter.logEncodeStop();
        sendReleaseMessage();
    }

    /**
     * 将PCM数据添加到编码队列里
     *
     * @param data {@link AudioFrame}
     */
    public void enqueue(AudioFrame data) {
        try {
            if (data == null || dataQueue == null)
                return;

            // The queue is unbounded, so add() accepts every frame; the size checks below only
            // watch for backlog.
            dataQueue.add(data);
            int queueSize = dataQueue.size();
            // Example: with 157 or more frames queued, each enqueue counts an overflow; on the
            // 200th in a row the backlog is logged and restartCount rises, up to 3 times, while a
            // single enqueue at 156 or fewer resets both counters.
            boolean isOverflow = queueSize > 156;
            if (isOverflow) {
                if (restartCount < 3) {
                    overflowCount++;
                    if (overflowCount % 200 == 0) {
                        XVoiceLogger.logEncodeInfo("pcm queue too long:" + queueSize);
                        restartCount++;
                        // A restart is tried only when the encoder is not fully running and the
                        // publisher still records; the restart counter rises either way.
                        if (!initialized || !started || !encoding) {
                            if (AudioPublisher.getInstance().isRecording()) {
                                KeyRouteReport.getInstance().reportRestartEncoderBySelfCheck(restartCount);
                                // Dropping every pending message first keeps a stale start or stop
                                // from running after this release-then-start pair; both still wait
                                // until the handler thread is free.
                                clearMessages();
                                sendReleaseMessage();
                                sendStartMessage();
                            }
                        }
                    }
                }
            } else {
                overflowCount = 0;
                restartCount = 0;
            }
        } catch (Exception e) {
            AudioStatusReporter.reportException(-8001, e);
            KeyRouteReport.getInstance().reportEnqueuePcmFail(dataQueue.size(), e);
        }
    }

    /**
     * Handles both start and stop messages on the handler thread: it prepares a codec, starts it,
     * then stays in the drain loop until encoding is cleared. If preparing or starting fails,
     * recovery has already posted a stop message, and returning early leaves it queued as the
     * retry.
     */
    private void stopAndDrain(int dataType) {
        // Drops start or stop messages already queued, so duplicates don't trigger another run
        // once this one ends.
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_STOP);
        RecordReporter.logEncodeStart(dataType);

        /* be ready */
        if (!prepareEncoder()) {
            return;
        }
        if (!startEncoder()) {
            return;
        }
        RecordReporter.logEncodeStartSuccess(dataType);
        KeyRouteReport.getInstance().reportStartEncodeSuccess(false);

        /* have ready */
        handler.removeMessages(MSG_START);
        // Messages posted while the codec was being prepared, such as repeated start() calls, are
        // dropped too; this point is reached only on success, so the retry message from a failure
        // is never removed here.
        handler.removeMessages(MSG_STOP);

        /* encode */
        drainQueue();
    }

    /**
     * Builds and configures a fresh encoder from the current rate, channel and bit-rate settings;
     * on any exception it marks the encoder uninitialised, runs recovery (which posts a retry) and
     * returns false.
     */
    private boolean prepareEncoder() {
        try {
            int maxInputSize = getMaxInputSize();
            this.mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            // Example: stereo true gives 2 channels; the default gives 1.
            int channelCount = stereo ? 2 : 1;
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            XVoiceLogger.logEncodeInfo("runInit->channelCount:" + channelCount
                    + ",sampleRate:" + sampleRate
                    + ",bitRate:" + bitRate
                    + ",maxInputSize:" + maxInputSize);
            initialized = true;
        } catch (Exception e) {
            RecordReporter.logEncodeInitFailed(e);
            initialized = false;
            recoverFromError(-8002);
            KeyRouteReport.getInstance().reportEncodeErrorCode8002(e);
        }

        return initialized;
    }

    /**
     * Returns true at once if the codec is already started. The start time is taken just before
     * mediaCodec.start(), so the first frame's timestamp is close to zero. A failure runs
     * recovery, which leaves started false, so the method returns false.
     */
    private boolean startEncoder() {
        try {
            if (isStarted()) {
                XVoiceLogger.logEncodeInfo("[xenc] has start,so not restart");
                return true;
            }

            if (!initialized || mediaCodec == null) {
                XVoiceLogger.logEncodeInfo("[xenc] init failed");
                return false;
            }

            startTimeUs = System.nanoTime() / 1000;
            mediaCodec.start();
            started = true;
            XVoiceLogger.logEncodeInfo("[xenc] started");
        } catch (Exception e) {
            KeyRouteReport.getInstance().reportEncodeErrorCode8003(e);
            RecordReporter.logEncodeStartFailed(e);
            recoverFromError(-8003);
        }

        return started;
    }

    /**
     * Runs on the handler thread for as long as encoding stays true, so no other message, release
     * included, is handled meanwhile. The 500 ms poll timeout bounds how late the loop sees a
     * cleared flag. Any failure clears encoding and runs recovery, whose stop message restarts the
     * whole path after the loop exits.
     */
    private void drainQueue() {
        RecordReporter.logEncodeStartLoop("encoder : " + mediaCodec + ", dataCache : " + dataQueue);
        KeyRouteReport.getInstance().reportStartEncodeLoop(dataQueue.size());
        if (mediaCodec == null || dataQueue == null)
            return;

        // A stop that came while the codec was being got ready ends the run here (its release is
        // queued next), rather than being overwritten and leaving the loop to run for ever.
        synchronized (this) {
            encoding = wanted;
        }
        while (encoding) {
            try {
                AudioFrame audioFrame = dataQueue.poll(500, TimeUnit.MILLISECONDS);
                if (audioFrame != null) {
                    encode(audioFrame.getData(), audioFrame.getSize());
                    KeyNodeStatistic.getInstance().addEncodeTime();
                }
            } catch (InterruptedException e) {
                KeyRouteReport.getInstance().reportEncodeErrorCode8004(e);
                RecordReporter.logEncodeDataFail(-1, e);
                encoding = false;
                recoverFromError(-1);
            }catch (Exception e){
                KeyRouteReport.getInstance().reportEncodeErrorCode8004(e);
                RecordReporter.logEncodeDataFail(-8004, e);
                encoding = false;
                recoverFromError(-8004);
            }
        }
        KeyRouteReport.getInstance().reportExitEncodeLoop();
    }

    /**
     * Runs on the handler thread after the drain loop has exited. Removing MSG_STOP keeps a
     * pending recovery retry from rebuilding the codec, while a queued MSG_START is kept.
     * release() sits in a finally block so it runs even if stop() throws, and the field is nulled
     * in every case so later encode calls return early.
     */
    private void releaseCodec() {
        handler.removeMessages(MSG_STOP);
        initialized = false;
        started = false;
        int cacheSize = dataQueue.size();
        if (cacheSize > 0) {
            RecordReporter.logEncodeStopCacheNotEmpty(cacheSize);
        }

        try {
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } finally {
                    mediaCodec.release();
                }
                mediaCodec = null;
                KeyRouteReport.getInstance().reportReleaseEncodeSuccess();
            }
        } catch (IllegalStateException e) {
            RecordReporter.logEncodeStopFail(e);
            KeyRouteReport.getInstance().reportEncodeFail(e);
        } finally {
            mediaCodec = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    private boolean isReady() {
        return initialized && started && encoding;
    }

    /**
     * 当编码出错时，进行一些恢复操作
     */
    private void recoverFromError(int errorCode) {
        // The flags drop before the codec is torn down, so isReady() is false and a later start()
        // or self-check restart will post a new start.
        initialized = false;
        started = false;
        RecordReporter.logRecoveryStart(errorCode, false);
        KeyRouteReport.getInstance().reportStartEncode("recovery");
        try {
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } finally {
                    mediaCodec.release();
                }
            }
        } catch (Exception e) {
            RecordReporter.logRecoveryReleaseFail(e);
        } finally {
            mediaCodec = null;
        }

        // The stop message re-enters stopAndDrain, so every error schedules another
        // prepare-start-drain attempt once the handler thread is free.
        sendStopMessage();
    }

    private void sendStartMessage() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(MSG_START);
        }
    }

    private void sendStopMessage() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(MSG_STOP);
        }
    }

    private void sendReleaseMessage() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(MSG_RELEASE);
        }
    }

    private void clearMessages() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A fixed 4096-byte cap, passed to the codec as its maximum input size.
     */
    private int getMaxInputSize() {
        return 4 * 1024;
    }

    /**
     * API 21 and later use per-index buffer getters; older levels use the buffer arrays.
     */
    private void encode(byte[] input, int inputSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            encodeApi21(input, inputSize);
        } else {
            encodeLegacy(input, inputSize);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void encodeApi21(byte[] input, int inputSize) {
        if (mediaCodec == null) {
            return;
        }

        // A timeout of -1 blocks until the codec frees an input buffer, so this call can hold the
        // handler thread. Timestamp example: codec started at nanoTime 5,000,000,000 and frame
        // queued at 5,020,000,000 give 5,020,000 − 5,000,000 = 20,000 µs.
        int inputIndex = mediaCodec.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
            inputBuffer.put(input, 0, inputSize);
            long timeUs = System.nanoTime() / 1000 - startTimeUs;
            mediaCodec.queueInputBuffer(inputIndex, 0, inputSize, timeUs, 0);
        }

        // A zero timeout polls output without waiting. Every ready output is handed on, and any
        // other negative code, such as try-again-later, ends the pass until the next frame. Each
        // buffer returns to the codec right after the callback, so the listener must finish with
        // it inside the call.
        while (encoding) {
            int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {  // 输出格式变化时通知回调接口
                callback.onFormatChanged(mediaCodec.getOutputFormat());
            } else if (outputIndex < 0) {
                break;
            } else {
                ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputIndex);
                callback.onEncodedBuffer(outputBuffer, bufferInfo);
                mediaCodec.releaseOutputBuffer(outputIndex, false);
            }
        }
    }

    private void encodeLegacy(byte[] input, int inputSize) {
        if (mediaCodec == null) {
            return;
        }

        // 获取输入输出缓冲区
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        // Both arrays are fetched on every call, so after a buffers-changed code (which only
        // breaks the output loop below) the next frame uses the new arrays.
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();

        // 获取可用输入缓冲区索引 如果获取到可用输入缓冲区 则将数据添加到输入缓冲区并放入编码器等待编码
        int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            // clear() resets position and limit, since the array's buffer keeps the state left by
            // its previous use.
            inputBuffer.clear();
            inputBuffer.put(input, 0, inputSize);
            long timeUs = System.nanoTime() / 1000 - startTimeUs;
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, inputSize, timeUs, 0);
        }

        while (encoding) {
            int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {  // 输出格式变化时通知回调接口
                callback.onFormatChanged(mediaCodec.getOutputFormat());
            } else if (outputIndex < 0) {
                break;
            } else {
                ByteBuffer outputBuffer = outputBuffers[outputIndex];
                callback.onEncodedBuffer(outputBuffer, bufferInfo);
                mediaCodec.releaseOutputBuffer(outputIndex, false);
            }
        }
    }

    /**
     * Runs on the encoder thread's looper, so every codec operation is serialised there; while one
     * start or stop message sits in the drain loop, later messages wait.
     */
    private class EncoderHandler extends Handler {

        public EncoderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
            if (msgWhat == MSG_START) {
                // The argument only tags the start logs: 1 for a start request, 2 for a recovery
                // retry.
                AacEncoder.this.stopAndDrain(1);
            } else if (msgWhat == MSG_STOP) {
                AacEncoder.this.stopAndDrain(2);
            } else if (msgWhat == MSG_RELEASE) {
                AacEncoder.this.releaseCodec();
            }
        }
    }
}
