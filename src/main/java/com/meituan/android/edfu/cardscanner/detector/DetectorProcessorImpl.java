/*
 * Implements Detector by lazily building one inspect task and one recognize task for the current
 * scan type and running them on TaskExecutor's executor. Before its first inspection, it loads the
 * scan type's native library and model through the LoaderManager singleton and waits up to 30
 * seconds on a latch for both results. It records each outcome in volatile status fields so that
 * later frames go straight to running the inspector. Inspect results come back through onInspect
 * and are re-posted to the caller's callback on the executor, while recognize results are
 * forwarded directly. A ReentrantLock keeps inspector.run apart from reset and release, and each
 * queued task remembers the inspector it was built for, so work queued before a reset is dropped.
 */
package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.inspect.BaseInspectTask;
import com.meituan.android.edfu.cardscanner.inspect.InspectFrame;
import com.meituan.android.edfu.cardscanner.inspect.InspectTaskFactory;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoaderManager;
import com.meituan.android.edfu.cardscanner.model.ModelLoadCallback;
import com.meituan.android.edfu.cardscanner.model.ScannerScenes;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeTask;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeTaskFactory;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * inspect和recognize互相独立，各自管理状态
 *
 * inspect状态管理： initial/self-check not started  ->  initializing&checking ->  success/failed
 *
 * library和model只需要load一次
 */
public class DetectorProcessorImpl implements Detector, InspectCallback, RecognizeCallback {

    /**
     * Read by every method's PatchProxy guard: when PatchProxy.isSupport returns true,
     * accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "ProcessorImpl";
    /**
     * Set only by release, under the lock, and never cleared in this class; queued inspect tasks
     * check it under the same lock and stop before touching the inspector.
     */
    private volatile boolean released;
    /**
     * Holds the outcome of the native library load as a Status value, written in the
     * LibraryCallback; volatile because the callback, caller and worker threads all touch it.
     */
    private volatile int inspectStatus;
    /**
     * Holds the outcome of the model load, written in the ModelLoadCallback; together with
     * inspectStatus it picks the branch taken in inspectInternal.
     */
    private volatile int modelStatus;
    /**
     * Selects the scene for the factories, the ScannerScenes lookups and the load requests;
     * changed only by the constructor and reset.
     */
    private int scanType;
    /**
     * Keeps reset and release from releasing or replacing the inspector while a queued task is
     * inside inspector.run.
     */
    private Lock lock;

    /**
     * Built on the first inspect call for the current scan type with this object as its callback,
     * so its results arrive in onInspect; reset nulls it so the next call builds one for the new
     * type.
     */
    private BaseInspectTask<?> inspector;
    /**
     * Built and prepared once per scan type on the first recognize call; it is itself the Runnable
     * handed to the executor.
     */
    private RecognizeTask recognizer;

    /**
     * Latest callback passed to recognize; it is overwritten on every call, even when that call is
     * dropped because recognition is still running.
     */
    private RecognizeCallback recognizeCallback;
    /**
     * Callback of the latest accepted inspect call; onInspect reads it when its posted runnable
     * runs.
     */
    private InspectCallback inspectCallback;

    public DetectorProcessorImpl(int scanType) {
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(scanType);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // As in every method here, a registered patch takes over the call and the body below does
        // not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd4c5d1bf2b688fc01344c9020dccec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd4c5d1bf2b688fc01344c9020dccec2");
            return;
        }
        // Both statuses start at STATUS_NONE, so the first inspect call takes the load-and-inspect
        // path.
        this.inspectStatus = 0;
        this.modelStatus = 0;
        this.scanType = scanType;
        this.lock = new ReentrantLock();
    }

    @Override
    public void inspect(Bitmap bitmap, Rect rect, @NonNull List<LocalAlgorithm> algorithms, List<AlgorithmConfig> pluginConfig,
                        InspectCallback callback) {
        Object[] objArr = new Object[5];
        objArr[0] = bitmap;
        objArr[1] = rect;
        objArr[2] = algorithms;
        objArr[3] = pluginConfig;
        objArr[4] = callback;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4607d43acdb7973e923dd02d643518c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4607d43acdb7973e923dd02d643518c6");
            return;
        }
        // An unknown scan type is answered with code 1 on the caller's thread, before any
        // conversion or loading.
        if (!ScannerScenes.isKnownScene(scanType)) {
            reportModelUnavailable(callback);
            return;
        }
        InspectFrame request = new InspectFrame();
        // The whole bitmap is converted; the crop rectangle travels unchanged inside the frame.
        RawImage tmpImage = ImageUtils.bitmapToRawImageNoResize(bitmap);
        request.image = tmpImage;
        request.cropRect = rect;
        inspectInternal(request, algorithms, pluginConfig, callback);
    }

    @Override
    public void inspect(RawImage image, Rect rect, @NonNull List<LocalAlgorithm> algorithms, List<AlgorithmConfig> pluginConfig,
                        InspectCallback callback) {
        Object[] objArr = new Object[5];
        objArr[0] = image;
        objArr[1] = rect;
        objArr[2] = algorithms;
        objArr[3] = pluginConfig;
        objArr[4] = callback;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe0df7b5dd53487b3cfec4de2fdb27dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe0df7b5dd53487b3cfec4de2fdb27dc");
            return;
        }
        // Same scene check as the Bitmap overload; here the RawImage goes into the frame as given.
        if (!ScannerScenes.isKnownScene(scanType)) {
            reportModelUnavailable(callback);
            return;
        }
        InspectFrame request = new InspectFrame();
        request.image = image;
        request.cropRect = rect;
        inspectInternal(request, algorithms, pluginConfig, callback);
    }

    /**
     * Chooses how to run one frame from the two load statuses. Example: model SUCCESS with library
     * still NONE, or one FAILED with the other NONE, matches the first branch and reloads both.
     * Both SUCCESS runs the inspector directly. Once both loads have reported and at least one
     * FAILED, code -1 is sent at once.
     */
    public void inspectInternal(InspectFrame request, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> pluginConfig,
                                InspectCallback callback) {
        Object[] objArr = new Object[4];
        objArr[0] = request;
        objArr[1] = algorithms;
        objArr[2] = pluginConfig;
        objArr[3] = callback;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7953539df7eae288c13ed4ed8286b16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7953539df7eae288c13ed4ed8286b16e");
            return;
        }

        Logger.logInfo(TAG, "inspect internal");

        if (this.inspector == null) {
            // The factory receives this object as the callback, so inspector results pass through
            // onInspect before reaching the caller.
            this.inspector = InspectTaskFactory.createTask(scanType, this);
        }

        // A frame that arrives while the inspector is busy is dropped with a warning, and its
        // callback is neither stored nor called.
        if (this.inspector.isInspecting()) {
            Logger.logWarn(TAG, "algorithm is already running");
        } else {
            // Stored only for accepted frames, so onInspect forwards results to the caller of the
            // latest accepted frame.
            this.inspectCallback = callback;

            if (modelStatus == Status.STATUS_NONE || inspectStatus == Status.STATUS_NONE) {
                // Loading runs on the executor, so the caller never waits out the up-to-30-second
                // load.
                TaskExecutor.getExecutor().execute(new LoadAndInspectTask(request, algorithms, pluginConfig, callback));
            } else if (modelStatus == Status.STATUS_SUCCESS && inspectStatus == Status.STATUS_SUCCESS) {
                TaskExecutor.getExecutor().execute(new InspectTask(request, algorithms, pluginConfig));
            } else if (modelStatus == Status.STATUS_FAILED || inspectStatus == Status.STATUS_FAILED) {
                // Nothing retries the load here: every later frame gets code -1 until reset sets
                // both statuses back to NONE.
                reportInspectError(callback);
            }
        }
    }

    @Override
    public void recognize(Bitmap bitmap, RecognizeCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{bitmap, callback}, this, changeQuickRedirect, false, "257edde39c4b48db33ffcda59a970b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, callback}, this, changeQuickRedirect, false, "257edde39c4b48db33ffcda59a970b4f");
            return;
        }
        // The callback is stored before the busy check, so a dropped call still redirects the
        // running recognition's result to this new callback.
        this.recognizeCallback = callback;
        if (this.recognizer == null) {
            this.recognizer = RecognizeTaskFactory.createTask(scanType, this);
            // prepare runs once, on the caller's thread, right after the recognizer is created.
            this.recognizer.prepare();
        }
        // The single recognizer is the Runnable, so only one recognition runs at a time; a new
        // image that arrives while it is busy is discarded.
        if (this.recognizer.isRunning()) {
            Logger.logWarn(TAG, "recognize is already running");
        } else {
            this.recognizer.setBitmap(bitmap);
            TaskExecutor.getExecutor().execute(this.recognizer);
        }
    }

    @Override
    public void recognize(RawImage image, Rect rect, RecognizeCallback callback) {
        Object[] objArr = new Object[3];
        objArr[0] = image;
        objArr[1] = rect;
        objArr[2] = callback;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "efc346b29bf9dadd252bde37d4466460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "efc346b29bf9dadd252bde37d4466460");
            return;
        }
        this.recognizeCallback = callback;
        if (this.recognizer == null) {
            this.recognizer = RecognizeTaskFactory.createTask(scanType, this);
            this.recognizer.prepare();
        }
        if (this.recognizer.isRunning()) {
            Logger.logWarn(TAG, "recognize is already running");
        } else {
            // Same flow as the Bitmap overload; the rect and image are set on the shared
            // recognizer before it is submitted.
            this.recognizer.setRect(rect);
            this.recognizer.setRawImage(image);
            TaskExecutor.getExecutor().execute(this.recognizer);
        }
    }

    /**
     * 切换模式
     */
    @Override
    public void reset(int scanType) {
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(scanType);
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d757ab8c2f2e732afae73f259b959ec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d757ab8c2f2e732afae73f259b959ec8");
            return;
        }
        // The inspector is released under the lock so that a queued task cannot be inside
        // inspector.run at that moment; the recognizer is only cancelled, outside the lock.
        this.lock.lock();
        if (this.inspector != null) {
            this.inspector.release();
            // Nulling the inspector makes any task queued for the old one see inspector != target
            // and return without a callback.
            this.inspector = null;
        }
        this.lock.unlock();
        if (this.recognizer != null) {
            this.recognizer.cancel();
            this.recognizer = null;
        }
        // Both statuses go back to STATUS_NONE, which forces the next inspect to reload the
        // library and model for the new scan type.
        this.modelStatus = 0;
        this.inspectStatus = 0;
        this.scanType = scanType;
    }

    /**
     * 释放所有资源
     */
    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6b0cf88f43083726e49447402af3cc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6b0cf88f43083726e49447402af3cc9");
            return;
        }
        Logger.logInfo(TAG, "release");
        // Holding the lock makes release wait for any inspector.run in progress. Unlike reset, it
        // does not null the inspector and recognizer.
        this.lock.lock();
        LoaderManager.getInstance().release();

        if (this.inspector != null) {
            this.inspector.release();
        }

        if (this.recognizer != null) {
            this.recognizer.cancel();
        }

        // Set while still holding the lock, so a task that takes the lock afterwards sees it:
        // LoadAndInspectTask then reports code 1007, and InspectTask returns silently.
        released = true;
        this.lock.unlock();
    }

    public void reportModelUnavailable(InspectCallback callback) {
        Object[] objArr = new Object[1];
        objArr[0] = callback;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9aa484d7ed87a26dd5ede6a24219e80f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9aa484d7ed87a26dd5ede6a24219e80f");
            return;
        }

        // Code 1 result, delivered synchronously on the thread that called inspect.
        MultiInspectResult result = new MultiInspectResult();
        result.code = 1;
        result.message = "local model is not available for this type!!!";
        callback.onInspect(result);
    }

    private void reportInspectError(InspectCallback callback) {
        Object[] objArr = new Object[1];
        objArr[0] = callback;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3906fad92e5a00f1cf2f0001da8b13b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3906fad92e5a00f1cf2f0001da8b13b9");
            return;
        }

        // Code -1 with the message ErrorMessages gives for -1; delivered on the caller's thread
        // from inspectInternal, or on a worker thread from LoadAndInspectTask.
        MultiInspectResult result = new MultiInspectResult();
        result.code = -1;
        result.message = ErrorMessages.getMessage(-1);
        callback.onInspect(result);
    }

    @Override
    public void onRecognized(RecognizeResult result) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "e5662a78f5035157fa3f7d2901eb67be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e5662a78f5035157fa3f7d2901eb67be");
            return;
        }
        // Called by the recognizer and forwarded on the same thread; the result is dropped if no
        // callback has been given yet.
        if (this.recognizeCallback != null) {
            this.recognizeCallback.onRecognized(result);
        }
    }

    @Override
    public void onInspect(final MultiInspectResult result) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "827b5a291bd8f69b6c878e028d93a5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "827b5a291bd8f69b6c878e028d93a5d9");
            return;
        }
        // The result is re-posted to the executor instead of being passed inline, so the
        // inspector's calling thread does not run the user callback; it is dropped if no inspect
        // call has been accepted yet.
        if (this.inspectCallback != null) {
            Logger.logInfo(TAG, "inspect result:" + result.toString());
            TaskExecutor.getExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9850863cd3fc12746a2a96db7af9f23e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9850863cd3fc12746a2a96db7af9f23e");
                        return;
                    }
                    // inspectCallback is read when this runs, not when the runnable is posted.
                    inspectCallback.onInspect(result);
                }
            });
        }
    }

    /**
     * Starts both loads, waits for both results, then runs the inspector on the frame under the
     * lock, unless release or reset happened in the meantime.
     */
    private class LoadAndInspectTask implements Runnable {

        public static ChangeQuickRedirect patchRedirect;
        private InspectFrame request;
        private InspectCallback callback;
        /**
         * Local model file path taken from the model callback and passed to inspector.loadModel.
         */
        private String modelName;
        /**
         * Counted down once by the library callback and once by the model callback, hence the
         * count of 2.
         */
        private CountDownLatch loadLatch;
        /**
         * The inspector that was current when the task was built; run compares it with the field
         * to detect a reset.
         */
        private BaseInspectTask<?> target;

        public LoadAndInspectTask(InspectFrame request, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> pluginConfig,
                                  InspectCallback callback) {
            Object[] objArr = new Object[5];
            objArr[0] = DetectorProcessorImpl.this;
            objArr[1] = request;
            objArr[2] = algorithms;
            objArr[3] = pluginConfig;
            objArr[4] = callback;
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3d5ede4dc4aea83ac86d97c1b776a4c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3d5ede4dc4aea83ac86d97c1b776a4c");
                return;
            }
            this.request = request;
            // The constructor runs on the caller's thread, so the algorithms are set on the
            // inspector right away, while the frame is set only after both loads succeed.
            this.target = inspector;
            inspector.setAlgorithmsAndConfigs(algorithms, pluginConfig);
            this.callback = callback;
            this.loadLatch = new CountDownLatch(2);
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "557d1df5bca4eb5381151cc1a8bce637", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "557d1df5bca4eb5381151cc1a8bce637");
                return;
            }
            loadLibrary();
            loadModel();

            try {
                // Waits at most 30 seconds; if either callback has not fired by then, await
                // returns false and the frame gets code -1 even if the other load succeeded.
                boolean success = loadLatch.await(30, TimeUnit.SECONDS);
                if (success) {
                    // Both statuses must be SUCCESS; one load reporting FAILED leads to code -1.
                    if (inspectStatus == Status.STATUS_SUCCESS && modelStatus == Status.STATUS_SUCCESS) {
                        Logger.logInfo("BlockTaskInvoker", "library and model load success"); //库与模型加载成功
                        lock.lock();
                        // release may have run during the wait; the caller then gets code 1007
                        // instead of a result.
                        if (released) {
                            reportReleased();
                            lock.unlock();
                            return;
                        }
                        // A reset during the wait replaced or nulled the inspector, so this frame
                        // belongs to the old scan type and is dropped without a callback.
                        if (inspector != target) {
                            lock.unlock();
                            return;
                        }
                        // The model path is loaded into the inspector on each load-and-inspect
                        // pass, and then the frame is set and run synchronously on this worker
                        // thread.
                        inspector.loadModel(modelName);
                        inspector.setFrame(request);
                        inspector.run();
                        lock.unlock();
                    } else {
                        Logger.logInfo("BlockTaskInvoker", "library and model load failed");  //库与模型加载失败
                        reportInspectError(callback);
                    }
                } else {
                    Logger.logInfo("BlockTaskInvoker", "library and model load failed, timeout...");  //库与模型加载失败,超时
                    reportInspectError(callback);
                }
            } catch (InterruptedException e) {
                // On interrupt, the stack trace is printed and the callback is not called.
                e.printStackTrace();
            }
        }

        private void loadLibrary() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "474592199c56b9d0dc5e838b8d084531", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "474592199c56b9d0dc5e838b8d084531");
                return;
            }
            // Requests the library for the scan type's module name. The callback writes
            // inspectStatus before countDown, so the status is visible once await returns.
            LoaderManager.getInstance().loadLibrary(ScannerScenes.getModuleName(scanType), new LibraryCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLibraryLoaded(boolean success, String name) {
                    Object[] objArr = new Object[2];
                    objArr[0] = new Byte(success ? (byte) 1 : (byte) 0);
                    objArr[1] = name;
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f65c588f0f801aba9ec513465ff4e140", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f65c588f0f801aba9ec513465ff4e140");
                        return;
                    }
                    if (success) {
                        inspectStatus = Status.STATUS_SUCCESS;
                    } else {
                        inspectStatus = Status.STATUS_FAILED;
                    }
                    loadLatch.countDown();
                    Logger.logInfo("BlockTaskInvoker", "library " + name + " load " + (success ? "SUCCESS" : "FAILED"));
                }
            });
        }

        private void loadModel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a534455dce481d5a7642d1b7d5609f5d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a534455dce481d5a7642d1b7d5609f5d");
                return;
            }
            // Requests the model by the scan type's resource name. On success the local file path
            // becomes modelName; status and path are both written before countDown, so they are
            // visible after await.
            LoaderManager.getInstance().loadModel(ScannerScenes.getResourceName(scanType), new ModelLoadCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onModelLoaded(boolean success, String name, String localFilePath) {
                    Object[] objArr = new Object[3];
                    objArr[0] = new Byte(success ? (byte) 1 : (byte) 0);
                    objArr[1] = name;
                    objArr[2] = localFilePath;
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "12706e7b734df5c1967be4a7959655e9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "12706e7b734df5c1967be4a7959655e9");
                        return;
                    }
                    if (success) {
                        modelStatus = Status.STATUS_SUCCESS;
                        modelName = localFilePath;
                    } else {
                        modelStatus = Status.STATUS_FAILED;
                    }
                    loadLatch.countDown();
                    Logger.logInfo("BlockTaskInvoker", "model " + name + " load " + (success ? "SUCCESS" : "FAILED"));
                }
            });
        }

        private void reportReleased() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f3c952652bd7ce2c636cd9a2dedc6ca", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f3c952652bd7ce2c636cd9a2dedc6ca");
                return;
            }

            // Code 1007 result, delivered on the worker thread while the lock is held.
            MultiInspectResult result = new MultiInspectResult();
            result.code = 1007;
            result.message = ErrorMessages.getMessage(1007);
            callback.onInspect(result);
        }
    }

    /**
     * Used when both loads have already succeeded: it runs the inspector on the frame under the
     * lock, with no loading.
     */
    private class InspectTask implements Runnable {
        public static ChangeQuickRedirect patchRedirect;
        private BaseInspectTask<?> target;

        public InspectTask(InspectFrame request, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> pluginConfig) {
            Object[] objArr = new Object[4];
            objArr[0] = DetectorProcessorImpl.this;
            objArr[1] = request;
            objArr[2] = algorithms;
            objArr[3] = pluginConfig;
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b9198ab373fff24c5b2d432f2040a4ca", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9198ab373fff24c5b2d432f2040a4ca");
                return;
            }
            // The frame and algorithms are set on the caller's thread when the task is built, not
            // when it runs.
            this.target = inspector;
            inspector.setFrame(request);
            inspector.setAlgorithmsAndConfigs(algorithms, pluginConfig);
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36259e5c03d9e52d834c7e569aa0a38e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36259e5c03d9e52d834c7e569aa0a38e");
                return;
            }
            lock.lock();
            // Returns silently, with no callback, if release ran or reset swapped the inspector
            // after this task was built.
            if (released || inspector != target) {
                lock.unlock();
                return;
            }
            inspector.run();
            lock.unlock();
        }
    }

    /**
     * 库与模型的加载状态
     */
    private interface Status {
        /**
         * The constructor and reset store the literal 0, which equals STATUS_NONE; NONE means a
         * load has not started or has not yet reported.
         */
        int STATUS_FAILED = -1;
        int STATUS_SUCCESS = 1;
        int STATUS_NONE = 0;
    }
}
