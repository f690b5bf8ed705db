/*
 * Buffers raw audio frames on a dedicated handler thread and passes them to VadDetector in
 * time-stamped segments. startRecording starts VadThread on first use and posts MSG_START. onFrame
 * posts each frame as MSG_DATA, and stopRecording posts MSG_STOP. Every buffer and timestamp
 * change therefore runs in order on that one looper thread. The first frame after a start fixes
 * the segment's base time and arms a MSG_REPORT timer. Each timer tick, or a full buffer, flushes
 * the segment and begins the next. The public entry points do nothing unless the SDK config exists
 * and its VAD switch is on.
 */
package com.meituan.qcs.r.module.xvoice.vad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.crtmp.RtmpGlobal;
import com.meituan.rtmp.AudioFrameListener;
import com.meituan.rtmp.audio.AudioFrame;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.system.TimeBenchMark;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VadRecorder implements AudioFrameListener {

    private static final String TAG = "xvoice::" + VadRecorder.class.getSimpleName();
    /**
     * 每秒音频数据的字节数
     */
    private static final int BYTES_PER_SECOND = 32 * 1024;
    /**
     * 缓冲区额外预留的字节数
     */
    private static final int BUFFER_PADDING_BYTES = 200 * 1024;

    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_DATA = 3;
    private static final int MSG_REPORT = 4;

    /**
     * Set and cleared on VadThread; while it is null or empty, MSG_DATA frames are dropped.
     */
    private volatile String recordId;
    /**
     * Reading of SystemClock.elapsedRealtime() taken at the same moment as benchmarkTime.
     * flushBuffer adds the time elapsed since this reading to benchmarkTime to get the segment
     * end.
     */
    private long machineTime;
    private long benchmarkTime;

    private HandlerThread vadThread;
    private Handler vadHandler;

    // SDK 配置
    private RtmpConfig config;

    /**
     * Fixed when the first MSG_START allocates the buffer; later starts reuse that buffer even if
     * the configured interval has changed.
     */
    private int bufferSize;

    private VadRecorder() {
        config = ConfigManager.getInstance().getConfig();
    }

    public static VadRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 开始录音机录音。
     *
     * @param recordId 录音 id
     */
    public void startRecording(String recordId) {
        Log.d(TAG, "开始录音");
        if (config == null || !config.vadSwitchOpen) {
            return;
        }

        // MSG_START is queued before this recorder, an AudioFrameListener, is passed to
        // XVoiceRecordManager.
        startVadThread(recordId);
        com.meituan.crtmp.XVoiceRecordManager.getInstance().setEncodeConfig(this);
    }




    /**
     * 结束录音机录音，并提交缓存中剩余的音频数据。
     */
    public void stopRecording() {
        Log.d(TAG, "结束录音");
        if (config == null || !config.vadSwitchOpen) {
            return;
        }

        // Null until startRecording has run once, so a stop before any start is ignored.
        if (vadHandler != null) {
            vadHandler.sendEmptyMessage(MSG_STOP);
        }

    }

    /**
     * The frame object itself is queued, not copied, and is read later on VadThread.
     */
    @Override
    public void onFrame(AudioFrame audioFrame) {
        if (config == null || !config.vadSwitchOpen) {
            return;
        }

        if (vadHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_DATA;
            msg.obj = audioFrame;
            vadHandler.sendMessage(msg);
        }
    }

    private void startVadThread(String recordId) {
        // The thread and its handler are created once and reused by later recordings.
        if (vadThread == null) {
            vadThread = new HandlerThread("VadThread");
            vadThread.start();
            vadHandler = new VadHandler(vadThread.getLooper());
        }
        if (vadHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_START;
            msg.obj = recordId;
            vadHandler.sendMessage(msg);
        }
    }

    /**
     * The instance is built when this holder class is first loaded on the first getInstance call,
     * so JVM class initialization guards its creation.
     */
    private static class InstanceHolder {
        private static final VadRecorder INSTANCE = new VadRecorder();
    }

    /**
     * Owns the buffer and handles every message on VadThread, so buffer, bufferedBytes and started
     * need no locking.
     */
    private class VadHandler extends Handler {

        private ByteBuffer buffer;
        private int bufferedBytes;

        /**
         * True from MSG_START until the first frame of that recording arrives.
         */
        private boolean started;

        private VadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    if (msg.obj instanceof String) {
                        recordId = (String) msg.obj;
                        started = true;
                        if (buffer == null) {
                            // Example: with vadReportTimerInterval 10, bufferSize is 10 * 32768 +
                            // 204800 = 532480 bytes.
                            bufferSize = config.vadReportTimerInterval * BYTES_PER_SECOND + BUFFER_PADDING_BYTES;
                            // 初始化 Buffer, Buffer 能容纳 vadReportTimerInterval 秒的数据，外加额外的预留空间。
                            buffer = ByteBuffer.allocate(bufferSize);
                        }
                        ((Buffer) buffer).clear();
                        // Clearing drops bytes left from an earlier recording, so the write
                        // position agrees with a count of zero.
                        bufferedBytes = 0;
                    }
                    break;
                case MSG_STOP:
                    // Feeds whatever is buffered as the final segment, then drops pending timer
                    // ticks and queued frames so nothing is written after the stop.
                    VadDetector.getInstance().stop();
                    flushBuffer();
                    removeMessages(MSG_REPORT);
                    removeMessages(MSG_DATA);
                    // With the id cleared, MSG_DATA posted after this point is ignored until the
                    // next MSG_START.
                    recordId = null;
                    break;

                case MSG_DATA:
                    if (TextUtils.isEmpty(recordId)) {
                        break;
                    }
                    if (msg.obj instanceof AudioFrame) {
                        handleAudio((AudioFrame) msg.obj);
                    }
                    break;
                case MSG_REPORT:
                    resetSegment();
                    break;
            }
        }

        /**
         * 处理一帧音频数据：首帧时设置基准时间并启动定时上报，随后将数据写入缓存。
         *
         * @param audioFrame 音频数据
         */
        private void handleAudio(AudioFrame audioFrame) {
            // On the first frame of a recording, the base time is taken now rather than at start,
            // and any leftover timer is replaced by a fresh one.
            if (started) {
                VadDetector.getInstance().stop();
                started = false;
                recordBenchmark();
                removeMessages(MSG_REPORT);
                scheduleReport();
            }
            if (buffer != null) {
                // 缓存放不下本帧时，先提交当前分段，再重新处理本帧。
                if (audioFrame.getSize() + bufferedBytes > bufferSize) {
                    // Example: with 532480 bytes of capacity and 530000 buffered, a 4096-byte
                    // frame would need 534096 bytes. The segment is flushed and the frame is
                    // retried into the now empty buffer.
                    removeMessages(MSG_REPORT);
                    resetSegment();
                    handleAudio(audioFrame);
                    return;
                }
                // 只写入帧中有效长度的数据
                if (audioFrame.getSize() < audioFrame.getData().length) {
                    // A frame whose getSize is below its array length, say 3200 of 4096, adds only
                    // its first 3200 bytes. Otherwise the whole array is written and counted.
                    buffer.put(audioFrame.getData(), 0, audioFrame.getSize());
                    bufferedBytes += audioFrame.getSize();
                } else {
                    buffer.put(audioFrame.getData());
                    bufferedBytes += audioFrame.getData().length;
                }
            }
        }

        /**
         * 读取缓存中的音频数据，送入检测逻辑。
         */
        private void flushBuffer() {
            // Example: a base of 1000000 taken at clock 5000 and flushed at clock 8000 gives an
            // end time of 1003000.
            long machineTime = SystemClock.elapsedRealtime();
            long now = benchmarkTime + machineTime - VadRecorder.this.machineTime;
            if (buffer != null) {
                //注意由于put是顺序put，所以index是无用的。
                //均是从数组最前边put byte数据
                byte[] data = new byte[bufferedBytes];
                //重置 limit和position
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(bufferedBytes);
                // put advanced the position, so it is rewound to 0 and the limit set to
                // bufferedBytes to copy exactly the bytes written. An empty buffer still yields a
                // zero-length array that is fed.
                buffer.get(data, 0, bufferedBytes);
                VadDetector.getInstance().feedAudio(recordId,
                        benchmarkTime, now, data, true);
                ((Buffer) buffer).clear();
                bufferedBytes = 0;
            }
        }

        private void recordBenchmark() {
            machineTime = SystemClock.elapsedRealtime();

            // Maps the elapsed clock to absolute time from TimeBenchMark's base pair: baseAbsolute
            // + (now - baseElapsed).
            benchmarkTime = TimeBenchMark.getInstance().getBaseAbsoluteTime() + machineTime - TimeBenchMark.getInstance().getBaseElapsedTime();
            Log.d(TAG, "设置基准时间: mMachineTime = " + machineTime + ", mBenchmarkTime = " + benchmarkTime);
        }

        private void scheduleReport() {
            Log.d(TAG, "发送vadReportTimerInterval秒延时任务");
            if (config != null) {
                // The interval is in seconds and is scaled to milliseconds for the delay.
                sendEmptyMessageDelayed(MSG_REPORT, config.vadReportTimerInterval * 1000);
            }
        }

        /**
         * Feeds the buffered bytes, takes a new base time and rearms the timer, so MSG_REPORT
         * recurs every interval until MSG_STOP removes it.
         */
        private void resetSegment() {
            // 将数据送入检测逻辑
            VadDetector.getInstance().stop();
            flushBuffer();
            recordBenchmark();
            scheduleReport();
        }
    }
}
