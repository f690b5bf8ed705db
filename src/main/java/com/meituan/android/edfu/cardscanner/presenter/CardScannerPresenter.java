/*
 * Drives one camera card-scanning session: it loads the native library and model for the detector
 * type, routes camera frames to the mask view, and passes frames on to the detector for inspection
 * or recognition. startScanning starts each part in turn: model load, an optional timeout
 * countdown, the orientation and card sensors, and finally the frame processor. The volatile flags
 * timedOut and stopped are shared between the frame callback and the timeout or release paths;
 * once either is set, no more frames reach the view. Every method first offers its boxed arguments
 * to PatchProxy and, if a replacement is accepted, returns without running its own body.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.ProgressListener;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.inspect.InspectFrame;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.RawImageMaskView;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoaderManager;
import com.meituan.android.edfu.cardscanner.model.ModelLoadCallback;
import com.meituan.android.edfu.cardscanner.model.ScanListener;
import com.meituan.android.edfu.cardscanner.model.ScannerScenes;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.sensor.CardSensor;
import com.meituan.android.edfu.cardscanner.sensor.OrientationDetector;
import com.meituan.android.edfu.cardscanner.sensor.SensitiveLevel;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.ui.TickCountDownTimer;
import com.meituan.android.edfu.cardscanner.ui.TickCountDownTimer.TickListener;
import com.meituan.android.edfu.cardscanner.upload.ScanFrameHandler;
import com.meituan.android.edfu.cardscanner.upload.Uploader;
import com.meituan.android.edfu.cardscanner.utils.FrameUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.edfucamera.argorithm.ResultCallback;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ScanListener for model loading and forwards each event to the outer listener. It is
 * also the timer's TickListener, so a timeout arrives through onFinish.
 */
public final class CardScannerPresenter extends BaseScannerPresenter<RawImageMaskView> implements ScanListener, RawImagePresenter, TickListener {
    /**
     * A static hook read by each method's PatchProxy check. Each anonymous callback class below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScanListener listener;
    private ProgressListener progressListener;
    private TickCountDownTimer countDownTimer;
    private OrientationDetector sensorListener;
    private Uploader<RawImage> uploader;
    private InspectFrame inspector;
    private int switchType;
    /**
     * Set by onFinish when the countdown expires. It is volatile so that onImage, which may run on
     * another thread, sees the change and drops later frames.
     */
    private volatile boolean timedOut;
    /**
     * Set by release. It is checked alongside timedOut in onImage, so frames arriving after
     * release never reach the view.
     */
    private volatile boolean stopped;
    private Rect previewRect;
    private CardSensor orientationSensor;
    private Rect inspectRectCache;
    /**
     * Makes countInspect report at most once. setSensitivity clears it, so the metric fires again
     * after each sensitivity change.
     */
    private boolean inspectCounted;

    public CardScannerPresenter(@NonNull FragmentActivity context, @NonNull EdfuCameraView view,
            @NonNull ProgressListener progressListener,
            @NonNull ScanListener stateListener, int type, long startTime) {
        super(context, view, type, startTime);
        // The constructor arguments, boxed for the patch check. super has already run by this
        // point, so a dispatched constructor still leaves the base fields set but skips storing
        // both listeners.
        Object[] params = {context, view, progressListener, stateListener, new Integer(type), new Long(startTime)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "7f90f6e32068c85e7e53ccc687545020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "7f90f6e32068c85e7e53ccc687545020");
            return;
        }
        this.listener = stateListener;
        this.progressListener = progressListener;
    }

    public void startScanning() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "95c314a9b8c9f5898a756ad2c9d600ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "95c314a9b8c9f5898a756ad2c9d600ea");
            return;
        }
        // The steps below run in a fixed order. loadModel starts library and model loading; the
        // countdown starts only when help is enabled; both sensors start; and last, initProcessor
        // attaches the frame callback. Frames reach the view only after that final step.
        assert view != null;
        loadModel();
        startCountdown();
        startOrientationListener();
        startSensorMonitor();
        initProcessor();
    }

    private void initProcessor() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "baee0f31d9873eb38bbb3e7a479c1caf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "baee0f31d9873eb38bbb3e7a479c1caf");
            return;
        }
        // A fresh InspectFrame for each call. onImage writes the latest image and preview rect
        // into it, overwriting the previous values.
        inspector = new InspectFrame();
        cameraView.setCameraDataProcessor(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStop() {
                Object[] params = new Object[0];
                if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "db42a371ef3072f303af90a09d83606d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "db42a371ef3072f303af90a09d83606d");
                    return;
                }
                Logger.logInfo(tag, "processor init");
            }

            @Override
            public void onRelease() {
                Object[] params = new Object[0];
                if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ac153fc5068e282185638c1afd77e15a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ac153fc5068e282185638c1afd77e15a");
                    return;
                }
                Logger.logInfo(tag, "processor destory");
            }

            @Override
            public void onImage(RawImage image, int imageType) {
                Object[] params = {image, new Integer(imageType)};
                if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "f4563868be8ed6e91e3b4f304e6ff5bd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "f4563868be8ed6e91e3b4f304e6ff5bd");
                    return;
                }
                // Drops frames once the timeout has fired or release has run, so the view stops
                // scanning.
                if (timedOut || stopped) {
                    return;
                }
                inspector.image = image;
                // A switchType of 1, set through setSensitivityLevel, clears the frame's
                // orientation before the view scans it. Any other value leaves the orientation as
                // the camera reported it.
                if (switchType == 1) {
                    image.m_nOrientation = 0;
                }
                inspector.cropRect = previewRect;
                view.scanImage(image);
            }
        });
    }

    private void loadModel() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "b0790514dafa9a16a2b8e7b58b1acddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "b0790514dafa9a16a2b8e7b58b1acddf");
            return;
        }
        // Notifies the outer listener's reset before loading starts.
        reset();
        LoaderManager.getInstance().loadLibrary(ScannerScenes.getModuleName(detectorType),
                new LibraryCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLibraryLoaded(boolean success, String msg) {
                        Object[] params = {new Byte(success ? (byte) 1 : (byte) 0), msg};
                        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "5bc5756abeebeb5c374eba8620080101", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "5bc5756abeebeb5c374eba8620080101");
                            return;
                        }
                        // Loading is chained: the model loads only after the library loads
                        // successfully. A failure at either step ends in onScanFinished(false),
                        // and a model result is passed through as its success flag.
                        if (success) {
                            LoaderManager.getInstance().loadModel(ScannerScenes.getResourceName(detectorType),
                                    new ModelLoadCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onModelLoaded(boolean success, String modelName, String msg) {
                                            Object[] params = {new Byte(success ? (byte) 1 : (byte) 0), modelName, msg};
                                            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e793e01a47ee7063d5774b4875f59caf", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e793e01a47ee7063d5774b4875f59caf");
                                                return;
                                            }
                                            onScanFinished(success);
                                        }
                                    });
                        } else {
                            onScanFinished(false);
                        }
                    }
                });
    }

    private void startCountdown() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "7fc8607f8f4b2c1d6e954a278cf1aa11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "7fc8607f8f4b2c1d6e954a278cf1aa11");
            return;
        }
        // Without help enabled, no timer is created, so countDownTimer stays null and the session
        // never times out through onFinish.
        if (!CardScanner.getInstance().getConfig().isShowHelp()) {
            return;
        }
        long time = CardScanner.getInstance().getConfig().getScanOverTime();
        // The tick interval is half the total, e.g. 10000 gives ticks every 5000. onTick is
        // empty, so only onFinish has an effect.
        countDownTimer = new TickCountDownTimer(time, time / 2, this);
        countDownTimer.start();
    }

    private void startOrientationListener() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e7683ea688ade5e6374e4278e20e43a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e7683ea688ade5e6374e4278e20e43a5");
            return;
        }
        sensorListener = new OrientationDetector(activity, view);
        sensorListener.enable();
    }

    private void startSensorMonitor() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "b3acc71600b972cf4b0446d1c02f42ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "b3acc71600b972cf4b0446d1c02f42ea");
            return;
        }
        // The null check lets this run more than once without effect; setSensitiveLevel relies on
        // it to make sure the sensor exists before configuring it.
        if (orientationSensor == null) {
            orientationSensor = new CardSensor(activity, view);
            orientationSensor.start();
        }

    }

    @Override
    public Uploader<?> createUploader() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "611b3e5fd08062230b499506715d399f", 4611686018427387904L)) {
            return (Uploader<?>) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "611b3e5fd08062230b499506715d399f");
        }
        // Built lazily from the scanner config, then reused on every later call. inspect's
        // callback uploads through this same field.
        if (uploader == null) {
            uploader = new ScanFrameHandler(CardScanner.getInstance().getConfig());
        }
        return uploader;
    }

    @Override
    public void release() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "b6fcee3a902b6bb30f5a6a60c6f38c04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "b6fcee3a902b6bb30f5a6a60c6f38c04");
            return;
        }
        // Setting stopped halts frame delivery. Each component is null-checked because it may
        // never have been created: for example, countDownTimer exists only when help was enabled.
        super.release();
        stopped = true;
        OrientationDetector orientationDetector = sensorListener;
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
        TickCountDownTimer tickCountDownTimer = countDownTimer;
        if (tickCountDownTimer != null) {
            tickCountDownTimer.cancel();
        }
        CardSensor cardSensor = orientationSensor;
        if (cardSensor != null) {
            cardSensor.release();
        }
    }

    @Override
    public void setSensitivityLevel(int sensitivityLevel) {
        Object[] params = {new Integer(sensitivityLevel)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ecb9a1ecf081a03c93b4bbd11859f02d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ecb9a1ecf081a03c93b4bbd11859f02d");
            return;
        }
        // Stores the level that onImage compares against 1. It also reports one metric event
        // tagged with the level as text; a level of 2, for example, gives SWITCH_TYPE "2".
        this.switchType = sensitivityLevel;
        HashMap<String, String> tags = new HashMap<>();
        tags.put("SWITCH_TYPE", String.valueOf(switchType));
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_page_model_switch_times", 1.0F, tags);
    }

    @Override
    public void setFrameRect(Rect rect) {
        this.previewRect = rect;
    }

    @Override
    public void start() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3b5d95caa1b3ce0521602f2dbf6633bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3b5d95caa1b3ce0521602f2dbf6633bc");
            return;
        }
        // Starts the camera preview only. Models, sensors and the frame processor are started by
        // startScanning.
        cameraView.getCameraController().startPreview();
    }

    @Override
    public void inspect(final RawImage image, List<LocalAlgorithm> localAlgorithms, List<AlgorithmConfig> configs, boolean uploadAlways, final InspectCallback callback) {
        Object[] params = {image, localAlgorithms, configs, new Byte(uploadAlways ? (byte) 1 : (byte) 0), callback};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "7e351512cbb8100286c0d27e105df1fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "7e351512cbb8100286c0d27e105df1fa");
            return;
        }
        Logger.logInfo(tag, "start to inspect");
        // Counted before the detector call, so an inspection is reported even if the detector
        // never calls back.
        countInspect();
        // Uses getInspectRect, so the region is the cached computed rect once the crop rect is
        // known.
        detector.inspect(image, getInspectRect(), localAlgorithms, configs, new InspectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInspect(@NonNull MultiInspectResult result) {
                Object[] params = {result};
                if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "5b4ca06f5479c5978e9ef7ad2aa1ebc5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "5b4ca06f5479c5978e9ef7ad2aa1ebc5");
                    return;
                }
                // The caller's callback may be null; the result is still uploaded in that case.
                if (callback != null) {
                    callback.onInspect(result);
                }
                // Uploads the inspected image together with the
                // result.
                uploader.uploadResult(image, result);
            }
        });
    }

    @Override
    public void recognizeRaw(final RawImage image) {
        Object[] params = {image};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "6755e016257d1a78877686017b88f98e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "6755e016257d1a78877686017b88f98e");
            return;
        }
        // Here the result goes to statistics first and then to the view. recognizeWithCallback
        // uses the opposite order and hands the result to the caller instead of the view.
        detector.recognize(image, getInspectRect(), new RecognizeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRecognized(RecognizeResult result) {
                Object[] params = {result};
                if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "4c66869afc5f35dfafcf27c28cece537", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "4c66869afc5f35dfafcf27c28cece537");
                    return;
                }
                reportStatistics(result);
                view.onRecognized(result);
            }
        });
    }

    @Override
    public void recognizeWithCallback(RawImage image, final RecognizeCallback callback) {
        Object[] params = {image, callback};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "74b07328b65c78e37c56e63cc1a2b0c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "74b07328b65c78e37c56e63cc1a2b0c2");
            return;
        }
        detector.recognize(image, getInspectRect(), new RecognizeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRecognized(RecognizeResult result) {
                Object[] params = {result};
                if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "a1160eec8f35fa83b8f84b7b0f895567", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "a1160eec8f35fa83b8f84b7b0f895567");
                    return;
                }
                // The caller's callback is called without a null check, so callers must pass a
                // non-null callback.
                callback.onRecognized(result);
                reportStatistics(result);
            }
        });
    }

    @Override
    public void reset() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "9125e15d37ae36aa2cf8d792993532d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "9125e15d37ae36aa2cf8d792993532d4");
            return;
        }
        // Invoked from loadModel before each load. It only forwards to the outer listener and
        // clears no state in this class.
        if (listener != null) {
            listener.reset();
        }
    }

    @Override
    public void onScanFinished(boolean success) {
        Object[] params = {new Byte(success ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "06c831ec1e80c38de5761eece79f7564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "06c831ec1e80c38de5761eece79f7564");
            return;
        }
        // The outer listener hears every outcome first. Then success reports the time taken to get
        // ready, a failure with help enabled falls back to stop, and any other failure sends a
        // code -1 error result to the view.
        if (listener != null) {
            listener.onScanFinished(success);
        }
        if (success) {
            // Readiness cost is the elapsed time since the presenter's start time; for example, a
            // startTime of 1000 and a current time of 3500 report 2500.
            CardScannerMonitor.getInstance().reportMetric("cardscanner_page_readycost",
                    System.currentTimeMillis() - startTime);
        } else if (CardScanner.getInstance().getConfig().isShowHelp()) {
            stop();
        } else {
            RecognizeResult result = new RecognizeResult();
            result.code = -1;
            result.message = ErrorMessages.getMessage(-1);
            view.onRecognized(result);
        }
    }

    @Override
    public void onFinish() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "b2e74f4aeff493a23c5d4c8ec39f5fee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "b2e74f4aeff493a23c5d4c8ec39f5fee");
            return;
        }
        Logger.logInfo(tag, "timeout");
        // Must be set before stop so that onImage starts dropping frames; stop itself does not
        // touch the flags.
        timedOut = true;
        stop();
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void stop() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "c82f0189ac8c90b2a5b7e0ccbc4bb7ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "c82f0189ac8c90b2a5b7e0ccbc4bb7ef");
            return;
        }
        // Reports progress as 0 of 1 and counts an automatic switch to photo mode. The camera and
        // sensors keep running until release. This path is reached both from the timeout and from
        // a failed model load when help is enabled.
        progressListener.onProgress(0, 1);
        CardScannerMonitor.getInstance().reportMetric("cardscanner_scan_autoswitch_to_photo_times", 1.0F);
    }

    @Override
    public void setSensitiveLevel(SensitiveLevel level) {
        Object[] params = {level};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3217496887b41173a20209464b1ec3e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3217496887b41173a20209464b1ec3e3");
            return;
        }
        // Creates and starts the card sensor if startScanning has not already done so, which keeps
        // the next call from hitting a null sensor.
        startSensorMonitor();
        orientationSensor.setSensitiveLevel(level);
    }

    @Override
    public void setSensitivity(int mode) {
        Object[] params = {new Integer(mode)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3a5e98947f6c3444af490f913a973ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3a5e98947f6c3444af490f913a973ad8");
            return;
        }
        super.setSensitivity(mode);
        // Cleared after the base class applies the mode, so the next inspect reports the
        // inspection metric again.
        inspectCounted = false;
    }

    // Computed once the crop rect is known; until then the preview rect is used as is.
    private Rect getInspectRect() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e77d0772698997b5960322f91c5d0217", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e77d0772698997b5960322f91c5d0217");
        }
        // Once computed, the cached rect is returned on every later call, so later changes to
        // cropRect or previewRect no longer affect it. Before a crop rect exists, this returns
        // previewRect, which may still be null.
        if (inspectRectCache != null) {
            return inspectRectCache;
        }
        if (cropRect == null) {
            return previewRect;
        }
        // The rect is derived from the crop rect, the camera preview size and the preview rect,
        // and is cached only on this path.
        inspectRectCache = FrameUtils.computeInspectRect(cropRect, getPreviewSize(), previewRect);
        return inspectRectCache;
    }

    private void countInspect() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "96fd63b5f27aaad58ff19d37f9b0294d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "96fd63b5f27aaad58ff19d37f9b0294d");
            return;
        }
        if (inspectCounted) {
            return;
        }
        inspectCounted = true;
        // Reports one event with a value of 0 and no tags; the inspectCounted guard above limits
        // it to once per sensitivity setting.
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_inspect_count", 0.0F, null);
    }

}
