/*
 * Drives one ultrasonic receive session: it owns an AudioSource, an UltrasonicReceiver built on
 * demand and an optional UltrasonicDataProcessor, and reports progress and errors through
 * ParseReporter. start, stop, release and the per-chunk onData work are all posted to one private
 * HandlerThread, so they run one at a time in the order they were posted. onError and onReceive
 * instead hop to the main looper before touching callbacks. Whether a session is live is read from
 * audioSource.isRecording() rather than from a field, and each posted task rechecks it before
 * acting. Install the data processor before start so markStart runs, and call release last because
 * it quits the worker thread.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 超声波接收逻辑下发和上报
 */
public class ReceiverController implements UltrasonicReceiver.OnReceiverListener, ParseResultListener {
    /**
     * Each method first asks PatchProxy.isSupport with this field; when that returns true,
     * accessDispatch handles the call and the normal body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "Ultrasonic";

    /**
     * Set by the constructor and never replaced; it captures audio and, through
     * setParseResultListener, delivers parse results back to onReceive.
     */
    private AudioSource audioSource;

    private UltrasonicDataProcessor dataProcessor;
    private ReceiverCallbacks.ParseResultCallback parseCallback;
    /**
     * Created on the worker thread in start when null, and set back to null by doStop, so each
     * start after a stop builds and checks a fresh instance.
     */
    private UltrasonicReceiver receiver;

    /**
     * Result and error delivery go through mainHandler, while lifecycle and data work go through
     * workerHandler so that they never overlap.
     */
    private Handler mainHandler;
    private Handler workerHandler;

    private HandlerThread workerThread;
    // 是否已上报过接收成功（200）
    private volatile boolean running;

    public ReceiverController(AudioSource source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, "7b1184cb072aa1d06328a4581a8a3e7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, "7b1184cb072aa1d06328a4581a8a3e7a");
            return;
        }
        running = false;
        mainHandler = new Handler(Looper.getMainLooper());

        audioSource = source;
        // Parse results can reach onReceive from construction onward, but onReceive drops them
        // until recording is on.
        audioSource.setParseResultListener(this);

        workerThread = new HandlerThread("ultrasonic_receiver_1");
        // The thread must be started before getLooper is called; getLooper then waits for the
        // looper, so workerHandler is usable as soon as the constructor returns.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public void setCode(final int[] code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, "41fb45f8dd91f7ab436f9a15a0ce3533", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, "41fb45f8dd91f7ab436f9a15a0ce3533");
            return;
        }
        Logger.info(TAG, "setCode " + ArrayFormatter.format(code));

        // Null or empty input is reported as a target code error, and the value is still passed on
        // below.
        if (code == null || code.length <= 0) {
            ParseReporter.reportTargetCodeError("target code error");
        }

        // Runs on the caller's thread, not the worker; with no processor set the target is
        // dropped, so setDataProcessor must come first for targets to count as matches.
        if (dataProcessor != null) {
            dataProcessor.updateCode(code);
        }
    }

    /**
     * 开始接收
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0738166b904843c912ce73898e4d1b12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0738166b904843c912ce73898e4d1b12");
            return;
        }
        // Posting makes start asynchronous: isStarted can still be false right after this returns.
        workerHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "de0b95dce02923bf900b058f8cd7dba3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "de0b95dce02923bf900b058f8cd7dba3");
                } else if (ReceiverController.this.isStarted()) {
                } else {
                    Logger.info(ReceiverController.TAG, "start");

                    // The audio checks run only when a receiver is created; a sample rate below
                    // AudioConfig.defaultSampleRate or a non-positive buffer size is reported as
                    // -4003, and start carries on.
                    if (ReceiverController.this.receiver == null) {
                        ReceiverController.this.receiver = new UltrasonicReceiver();
                        ReceiverController.this.receiver.setOnReceiverListener(ReceiverController.this);

                        if (ReceiverController.this.audioSource.getSampleRate() < AudioConfig.defaultSampleRate) {
                            ParseReporter.reportError(-4003, " current simple rate:" + ReceiverController.this.audioSource.getSampleRate());
                        }

                        if (ReceiverController.this.audioSource.getBufferSize() <= 0) {
                            ParseReporter.reportError(-4003, " current buffer size:" + ReceiverController.this.audioSource.getBufferSize());
                        }
                    }

                    // initReceiver runs on every start, including with a reused receiver; a return
                    // of -1 is reported as -4001 together with the rate and size, and recording
                    // still begins.
                    if (ReceiverController.this.receiver != null && ReceiverController.this.audioSource != null && ReceiverController.this.receiver.initReceiver(ReceiverController.this.audioSource.getSampleRate(), ReceiverController.this.audioSource.getBufferSize()) == -1) {
                        ParseReporter.reportError(-4001, "init receiver error sample_rate:" + ReceiverController.this.audioSource.getSampleRate() + ",buffer_size:" + ReceiverController.this.audioSource.getBufferSize());
                    }

                    if (ReceiverController.this.dataProcessor != null) {
                        // Sets the processor's cycle and first-detection clocks just before
                        // recording, so the first result's timing is measured from here.
                        ReceiverController.this.dataProcessor.markStart();
                    }
                    if (ReceiverController.this.audioSource != null) {
                        // From here isStarted reads audioSource.isRecording(), and the later data,
                        // error and result tasks rely on that check.
                        ReceiverController.this.audioSource.start();
                    }
                }
            }
        });
    }

    public boolean isStarted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dcecb053c373fbbd842d0168b1315a22", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dcecb053c373fbbd842d0168b1315a22")).booleanValue();
        }
        // A null audio source counts as not started; the running flag plays no part here.
        return audioSource != null && audioSource.isRecording();
    }

    /**
     * 停止接收
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "79273432367eff0742d105ff6b5d7049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "79273432367eff0742d105ff6b5d7049");
        } else {
            // Queued behind any pending start or data tasks, so a stop posted after start takes
            // effect only once that start has run.
            workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d492c3625ae75ac80b0f8ccd83c14ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d492c3625ae75ac80b0f8ccd83c14ea");
                    } else {
                        ReceiverController.this.doStop();
                    }
                }
            });
        }
    }

    /**
     * Runs only on the worker thread and does nothing when not recording. Clearing running lets
     * the next session report its first 200 again. The processor reset also wipes its target
     * history, and the receiver is released and dropped so the next start rebuilds it.
     */
    private void doStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cea20971866d14a5f7f5d372ce110edb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cea20971866d14a5f7f5d372ce110edb");
        } else if (!isStarted()) {
        } else {
            Logger.info(TAG, "stop");
            running = false;
            if (dataProcessor != null) {
                dataProcessor.stop();
            }
            if (audioSource != null) {
                audioSource.stop();
            }
            if (this.receiver != null) {
                this.receiver.releaseReceiver();
            }
            this.receiver = null;
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "83b8a62e56b5bfc31b3f8db97805c8c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "83b8a62e56b5bfc31b3f8db97805c8c3");
        } else {
            workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b1c8e0a34e7f99766efca886946054d6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b1c8e0a34e7f99766efca886946054d6");
                        return;
                    }
                    Logger.info(ReceiverController.TAG, "release");

                    // A live session is stopped first so the receiver is released before the
                    // processor and audio source are.
                    if (ReceiverController.this.isStarted()) {
                        ReceiverController.this.doStop();
                    }
                    if (ReceiverController.this.dataProcessor != null) {
                        ReceiverController.this.dataProcessor.release();
                    }
                    // Only the processor reference is cleared; audioSource and workerHandler keep
                    // their values.
                    ReceiverController.this.dataProcessor = null;
                    if (ReceiverController.this.audioSource != null) {
                        ReceiverController.this.audioSource.release();
                    }
                    if (ReceiverController.this.workerThread != null) {
                        // Quitting the looper drops messages still queued, and later posts from
                        // start, stop or onData are not run.
                        ReceiverController.this.workerThread.quit();
                    }
                }
            });
        }
    }

    @Override // com.meituan.qcs.ultrasonic.receiver.UltrasonicReceiver.OnReceiverListener
    public void onData(final byte[] data, final int length) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(length)}, this, patchRedirect, false, "3ea1e4de56c2a141878db00cea613fa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(length)}, this, patchRedirect, false, "3ea1e4de56c2a141878db00cea613fa5");
            return;
        }
        // Decoding is posted to the worker so it shares the thread with start and stop and cannot
        // overlap them.
        workerHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e81f1bad236cdc5a6987d5e7e52319f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e81f1bad236cdc5a6987d5e7e52319f3");
                } else if (!ReceiverController.this.isStarted()) {
                    Logger.info(ReceiverController.TAG, "onReceiveResult is not start");
                } else {
                    if (data == null || data.length <= 0) {
                        ParseReporter.reportError(-4003, " data is null or length 0");
                    }

                    try {
                        // The return value drives reporting: 200 is reported once per session,
                        // guarded by running; any negative value becomes -4002 with the raw value
                        // as the message; other values are silent. Example: returns of 200, 200,
                        // -3 give one 200 report, then -4002 with "-3".
                        int code = ReceiverController.this.receiver.inputByteData(data);
                        if (code == 200) {
                            if (ReceiverController.this.running != true) {
                                ParseReporter.reportError(code, "");
                                ReceiverController.this.running = true;
                            }
                        }
                        if (code < 0) {
                            Logger.info(ReceiverController.TAG, "onResult code" + code);

                            ParseReporter.reportError(-4002, code + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ParseReporter.reportError(-4002, " e:" + e.getMessage());
                    }

                }
            }
        });
    }

    @Override // com.meituan.qcs.ultrasonic.receiver.UltrasonicReceiver.OnReceiverListener
    public void onError(final int code, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), throwable}, this, patchRedirect, false, "cb2c29a0957b9d9375e79ebc5a959ff5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), throwable}, this, patchRedirect, false, "cb2c29a0957b9d9375e79ebc5a959ff5");
            return;
        }
        // Posted to the main thread; errors that arrive after recording stops are only logged,
        // otherwise -4001 is reported with the receiver's code.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bd221616986776c26b401d051f45b3b7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bd221616986776c26b401d051f45b3b7");
                } else if (!ReceiverController.this.isStarted()) {
                    Logger.info(ReceiverController.TAG, "onError is not start");
                } else {
                    ParseReporter.reportError(-4001, " " + code);

                    Logger.info(ReceiverController.TAG, "onError code:" + code + Log.getStackTraceString(throwable));
                }
            }
        });
    }

    @Override // com.meituan.qcs.ultrasonic.receiver.ParseResultListener
    public void onReceive(final ParseResult parseResult) {
        if (PatchProxy.isSupport(new Object[]{parseResult}, this, patchRedirect, false, "9856b2f48d56264f44f8be7eca81b4b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parseResult}, this, patchRedirect, false, "9856b2f48d56264f44f8be7eca81b4b3");
            return;
        }
        //切换到主线程
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "880ad295ed72a6fd0fa8b4b3317c6a6c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "880ad295ed72a6fd0fa8b4b3317c6a6c");
                } else if (!ReceiverController.this.isStarted()) {
                    Logger.info(ReceiverController.TAG, "onReceiveResult is not start");
                } else {
                    Logger.info(ReceiverController.TAG, "onReceiveResult " + (parseResult != null ? parseResult.describe() : null));
                    // Only results flagged perfectResult count. Each one is recorded as expected,
                    // which updates the statistics, and is then handed to parseCallback with the
                    // formatted codes and the current ReceiverSettings key flag and code string.
                    // Null or imperfect results are only logged.
                    if (parseResult != null && parseResult.perfectResult) {
                        if (ReceiverController.this.dataProcessor != null) {
                            ReceiverController.this.dataProcessor.recordResult(parseResult.resCodeArray, true);
                        }
                        if (ReceiverController.this.parseCallback != null) {
                            ReceiverController.this.parseCallback.onResult(ArrayFormatter.format(parseResult.resCodeArray), ReceiverSettings.getInstance().getHasKey(), ReceiverSettings.getInstance().getCodesString());
                        }
                    }
                }
            }
        });
    }

    public void setParseCallback(ReceiverCallbacks.ParseResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "3c7fc85bbe349d405c52481b21897277", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "3c7fc85bbe349d405c52481b21897277");
            return;
        }
        Logger.info(TAG, "setParseResultCallback");

        // Read on the main thread by onReceive; a null callback turns off result delivery.
        parseCallback = callback;
    }

    public void setDataProcessor(UltrasonicDataProcessor manager) {
        if (PatchProxy.isSupport(new Object[]{manager}, this, patchRedirect, false, "b174179fc583e0ed9ca3cdb1458ea2f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager}, this, patchRedirect, false, "b174179fc583e0ed9ca3cdb1458ea2f7");
            return;
        }
        Logger.info(TAG, "setTestDataManager");
        // release later sets this field to null, so statistics stop after release.
        dataProcessor = manager;
    }

}
