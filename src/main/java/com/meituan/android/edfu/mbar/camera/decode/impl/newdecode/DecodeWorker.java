/*
 * Decodes camera frames into barcode text or a list of codes on a background executor, and
 * delivers the outcome on the main thread. onFrame copies the frame's pixels into a reused buffer.
 * It then queues a task that lazily initializes the engine, decodes in single or multi-code mode
 * depending on MBarConfig, records PerfMonitor metrics, and posts MSG_RESULT or MSG_NO_RESULT to a
 * main-looper Handler. handleMessage turns those messages into callbacks on the frame. Frames are
 * accepted only between start and stop, and release shuts the executor down, so it must be the
 * last call.
 */
package com.meituan.android.edfu.mbar.camera.decode.impl.newdecode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.camera.decode.MBarResult;
import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeEngine;
import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeFrame;
import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeResult;
import com.meituan.android.edfu.mbar.camera.decode.impl.i.FrameDecoder;
import com.meituan.android.edfu.mbar.util.DecodeSwitches;
import com.meituan.android.edfu.mbar.util.MBarConfig;
import com.meituan.android.edfu.mbar.util.PerfMonitor;
import com.meituan.android.edfu.utils.ThreadNameUtils;
import com.sankuai.android.jarvis.JarvisThreadPriority;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class DecodeWorker implements Handler.Callback, FrameDecoder {

    /**
     * The message carries the DecodeFrame with text, or the results list, already filled in.
     */
    private static final int MSG_RESULT = 0;
    /**
     * The message carries the DecodeFrame, possibly with suggestedScale set.
     */
    private static final int MSG_NO_RESULT = 1;


    private DecodeEngine engine;
    private Handler handler;

    /**
     * Gates onFrame: set by start and cleared immediately by stopDecoding.
     */
    private volatile boolean started;
    /**
     * Set when a queued task begins and cleared only on the no-result path or by stopDecoding's
     * reset. After a successful decode every later frame is therefore dropped until stop.
     */
    private volatile boolean decoding;
    /**
     * Running mean of per-frame processing time in milliseconds, over frameCount frames since the
     * last reset.
     */
    private float avgTime;
    private long frameCount;
    private static String logTag = "";

    /**
     * Wall-clock time of the first frame after a reset; decodeTime is measured from it to the
     * successful frame.
     */
    private long firstFrameTime;
    private long decodeTime;
    /**
     * Set once the first-result time has been reported; while it is false, handleMessage passes
     * each delivered frame to PerfMonitor.saveFrame.
     */
    public boolean resultSent;
    /**
     * Static and shared by every instance, and multiplied by each suggestion above 1 on failed
     * frames, so growth compounds: 1.0 × 1.5 × 1.5 gives 2.25. Nothing here resets it.
     */
    public static float scale = 1.0f;

    /**
     * Highest engine score seen since start; a frame is saved only when its score beats this.
     */
    private float bestScore;

    /**
     * Decode tasks read this copy instead of frame.image; it is reused and reallocated only when
     * the width or height changes.
     */
    private RawImage frameCopy;
    private ExecutorService executor;

    public DecodeWorker() {
        engine = new DecodeEngine();
        // Bound to the main looper, so handleMessage and every callback run on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        avgTime = 0f;
        frameCount = 0;
        firstFrameTime = 0;
        decodeTime = 0;
        resultSent = false;
        executor = TaskExecutor.newExecutor(ThreadNameUtils.buildName(logTag), JarvisThreadPriority.PRIORITY_HIGH);
    }

    @Override
    public void onFrame(final DecodeFrame frame) {
        // decoding is set only when the queued task starts running, so frames arriving before that
        // are still copied and queued.
        if (decoding || !started) {
            return;
        }

        // The first frame allocates the copy with the source's metadata and a byte array of the
        // same length.
        if (frameCopy == null && frame.image != null) {
            frameCopy = new RawImage();
            frameCopy.m_nImgWidth = frame.image.m_nImgWidth;
            frameCopy.m_nImgHeight = frame.image.m_nImgHeight;
            frameCopy.m_nStride = frame.image.m_nStride;
            frameCopy.m_imageFormat = frame.image.m_imageFormat;
            frameCopy.m_nOrientation = frame.image.m_nOrientation;
            frameCopy.m_jDataObj = new byte[frame.image.m_jDataObj.length];
        }

        // On a size change the old data is destroyed and the metadata and array are rebuilt from
        // the new frame.
        if (frameCopy.imageWidth() != frame.image.imageWidth() || frameCopy.imageHeight() != frame.image.imageHeight()) {
            frameCopy.destroyData();

            frameCopy.m_nImgWidth = frame.image.m_nImgWidth;
            frameCopy.m_nImgHeight = frame.image.m_nImgHeight;
            frameCopy.m_nStride = frame.image.m_nStride;
            frameCopy.m_imageFormat = frame.image.m_imageFormat;
            frameCopy.m_nOrientation = frame.image.m_nOrientation;
            frameCopy.m_jDataObj = new byte[frame.image.m_jDataObj.length];
        }
        // The full pixel array is copied on every accepted frame.
        System.arraycopy(frame.image.m_jDataObj, 0, frameCopy.m_jDataObj, 0, frame.image.m_jDataObj.length);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                decoding = true;
                // At most one initialization runs per task, and the detector takes precedence. The
                // decoder is initialized only once the detector is ready or disabled.
                if (DecodeSwitches.detectorEnabled && !engine.detectorReady) {
                    int code = engine.initDetector();
                    Log.d(logTag, "init code is: " + code);
                } else if (DecodeSwitches.decoderEnabled && !engine.decoderReady) {
                    engine.initDecoder();
                }
                // Counts tasks since the last reset, and also serves as the divisor in
                // updateAverageTime.
                frameCount++;
                long startTime = 0;
                if (frameCount == 1) {
                    // it is first frame
                    firstFrameTime = System.currentTimeMillis();
                }
                long time = System.currentTimeMillis();
                // Multi-code mode leaves result empty and fills barCodeResultlist instead.
                String result = "";
                List<MBarResult> barCodeResultlist = null;
                if (!MBarConfig.multiCodeMode) {
                    result = engine.decode(frameCopy);
                } else {
                    barCodeResultlist = engine.decodeAll(frameCopy);
                }
                // A global one-shot flag: the time is reported once stats[0] is positive, then the
                // flag is cleared until stopDecoding sets it again. When the engine's decode time
                // is not positive, startTime stays 0 and the raw current time is reported.
                if (MBarConfig.reportFirstResult) {
                    float[] stats = engine.getFrameStats();
                    if (stats != null && stats[0] > 0) {
                        if (engine.isReady() && engine.getDecodeTime() > 0) {
                            startTime = engine.getDecodeTime();
                        }
                        PerfMonitor.getInstance().reportFirstResultTime(System.currentTimeMillis() - startTime);
                        // mark , once report, don't report again.
                        MBarConfig.reportFirstResult = false;
                        resultSent = true;
                    }
                }

                // Indices 1–4 of the stats are recorded per frame, with -1 placeholders when no
                // stats are available.
                if (PerfMonitor.statsEnabled || PerfMonitor.debugEnabled) {
                    float[] stats = engine.getFrameStats();
                    if (stats != null && stats[0] > 0) {
                        PerfMonitor.getInstance().recordFrameStats(frameCount, stats[1], stats[2], stats[3], stats[4]);
                        float thisScore = engine.getScore();
                        if (thisScore > bestScore) {
                            // save
                            bestScore = thisScore;
                            PerfMonitor.getInstance().saveFrame(frameCopy, result);
                        }
                    } else {
                        PerfMonitor.getInstance().recordFrameStats(frameCount, -1, -1, -1, -1);
                    }
                }

                // Success means a non-empty single result or a non-empty result list.
                if ((!TextUtils.isEmpty(result) && !result.equals("")) || (barCodeResultlist != null && barCodeResultlist.size() > 0)) {
                    updateAverageTime(System.currentTimeMillis() - time);
                    // Elapsed time from the first frame since reset to this successful one.
                    decodeTime = System.currentTimeMillis() - firstFrameTime;

                    if (!MBarConfig.multiCodeMode) {
                        frame.text = result;
                        // 解二维码情况下
                        float[] stats = engine.getFrameStats();
                        // The format code is read from stats[6] only when the array has more than
                        // six entries.
                        if (stats != null && stats.length > 6) {
                            frame.format = (int) stats[6];
                            Log.d(logTag, " format value is:" + frame.format);
                        }

                    } else {
                        frame.results = barCodeResultlist;
                    }
                    // decoding is left true here, so the worker accepts no further frames after a
                    // result.
                    Message.obtain(handler, MSG_RESULT, frame).sendToTarget();

                    // 上报有效解码时间
                    if (engine.isReady()) {
                        if (engine.getDecodeTime() > 0) {
                            PerfMonitor.getInstance().reportMetric("mbar_frame_decode", engine.getDecodeTime());
                        }
                    }
                    // 上报定位时间
                    if (engine.isReady()) {
                        if (engine.getDetectTime() > 0) {
                            PerfMonitor.getInstance().reportMetric("mbar_frame_detect", engine.getDetectTime());
                        }
                    }

                    // 上报平均处理时间
                    PerfMonitor.getInstance().reportMetric("mbar_frame_process", avgTime);
                    // 解码帧数
                    PerfMonitor.getInstance().reportMetric("mbar_frame_count", frameCount);
                    // 解码总时间
                    PerfMonitor.getInstance().reportMetric("mbar_decode_alltime", decodeTime);

                    PerfMonitor.getInstance().reportMessage("detector","result: "+result );
                    Log.d(logTag, " decode time:" + decodeTime);
                } else {
                    // Clearing the flag lets the next camera frame be decoded.
                    decoding = false;
                    updateAverageTime(System.currentTimeMillis() - time);
                    // dynamic scale
                    if (MBarConfig.dynamicScaleEnabled && MBarConfig.dynamicScaleAllowed) {
                        float suggestScale = engine.getSuggestedScale();
                        // Only suggestions above 1 enlarge the static scale; the value is stored
                        // on the frame so the main thread can forward it.
                        if (suggestScale > 1.0d) {
                            DecodeWorker.scale *= suggestScale;
                            frame.suggestedScale = suggestScale;
                        }
                    }
                    Message.obtain(handler, MSG_NO_RESULT, frame).sendToTarget();
                }

            }
        });
    }

    @Override
    public synchronized void start() {
        // Resets the per-session flags and the best score before preparing the engine.
        started = true;
        resultSent = false;
        bestScore = 0;
        engine.prepare();
    }

    @Override
    public synchronized void stop() {
        // The counter reset queued by stopDecoding runs after any decode tasks still pending on
        // the executor.
        stopDecoding();
        engine.stop();
    }

    @Override
    public void release() {
        // engine.release is queued, so it runs after pending decode tasks. After shutdown the
        // executor takes no new tasks, so onFrame and stop must not follow release.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                engine.release();
            }
        });
        executor.shutdown();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread. MSG_RESULT builds a DecodeResult for the callback;
        // MSG_NO_RESULT saves the frame, forwards any scale suggestion, then reports failure.
        switch (msg.what) {
            case MSG_RESULT:
                if (msg.obj instanceof DecodeFrame) {
                    DecodeFrame f = (DecodeFrame) msg.obj;
                    PerfMonitor.getInstance().reportResultTime(System.currentTimeMillis());

                    if (f.callback != null) {
                        DecodeResult result = new DecodeResult();
                        // multiMode is read from the config at delivery time, not at decode time.
                        result.multiMode = MBarConfig.multiCodeMode;
                        result.text = f.text;
                        result.results = f.results;
                        result.extraInfo = f.extraInfo;
                        result.extraData = f.extraData;
                        result.format = f.format;
                        f.callback.onDecodeResult(result);
                    }

                    if (!resultSent) {
                        PerfMonitor.getInstance().saveFrame(f.image, f.text);
                    }
                    return true;
                }
                break;
            case MSG_NO_RESULT:
                // The frame is saved before the callbacks while the first result is still
                // unreported.
                DecodeFrame f = (DecodeFrame) msg.obj;
                if (!resultSent) {
                    PerfMonitor.getInstance().saveFrame(f.image, f.text);
                }

                // dynamic scale
                if (MBarConfig.dynamicScaleEnabled && MBarConfig.dynamicScaleAllowed) {
                    float suggestScale = f.suggestedScale;
                    if (suggestScale > 1.0d && f.callback != null) {
                        f.callback.onScaleSuggested(suggestScale);
                    }
                }

                if (msg.obj instanceof DecodeFrame) {
                    DecodeFrame frame = (DecodeFrame) msg.obj;
                    if (frame.callback != null) {
                        frame.callback.onDecodeFailed();
                    }
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Incremental mean: with avg 20 over 1 frame and the count now 2, a time of 30 gives (20×1 +
     * 30) / 2 = 25. frameCount must already include the current frame.
     */
    private void updateAverageTime(long time) {
        if (frameCount == Long.MAX_VALUE) {
            frameCount = 0;
            avgTime = 0;
        }
        avgTime = (avgTime * (frameCount - 1) + time) / frameCount;
    }


    private void stopDecoding() {
        // Clearing started immediately makes onFrame drop new frames. The counter reset is queued
        // so it runs after in-flight tasks, and pending result messages are removed so they are
        // not delivered.
        started = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                decoding = false;
                frameCount = 0;
                avgTime = 0;
                MBarConfig.reportFirstResult = true;
            }
        });
        handler.removeMessages(MSG_RESULT);
        handler.removeMessages(MSG_NO_RESULT);
    }

    public DecodeEngine getEngine() {
        return engine;
    }

    public boolean isDecoding() {
        return decoding;
    }
}
