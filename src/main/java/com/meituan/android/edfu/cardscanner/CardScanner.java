/*
 * Entry point for card scanning, shared through getInstance. Callers register a ResultListener,
 * then either call start to open the scanning screen through an Intent, or call recognize or
 * inspect to run a DetectorProcessorImpl directly on a Bitmap. checkAndPreload, preloadModel and
 * preloadLibrary ask LoaderManager to load resources ahead of time and pass the outcome to the
 * caller's callback. start, the preload methods, recognize and inspect each replace the stored
 * config with the clone of their argument. Errors from start, recognize and inspect, and the
 * results of recognize, go only to the registered ResultListener, so it must be set before those
 * calls.
 */
package com.meituan.android.edfu.cardscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.album.AlbumHandlerFactory;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.detector.Detector;
import com.meituan.android.edfu.cardscanner.detector.DetectorProcessorImpl;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.MaskViewFactory;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoaderManager;
import com.meituan.android.edfu.cardscanner.model.ModelLoadCallback;
import com.meituan.android.edfu.cardscanner.model.ScannerScenes;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 扫描控制主类
 */
public class CardScanner {
    /**
     * When PatchProxy.isSupport accepts this redirect for a call, each guarded method passes its
     * arguments to PatchProxy.accessDispatch, returns whatever that gives, and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Log tag used by every Logger call in this class, including its anonymous callbacks, and
     * returned by getTag.
     */
    private static final String TAG = "c";
    public static String getTag() {
        return TAG;
    }
    private static CardScanner instance;
    /**
     * Application context taken from the caller, never the Activity itself; it is also copied into
     * ScannerContext.appContext.
     */
    private Context appContext;
    /**
     * Holds what clone returned for the config of the latest start, preloadModel, preloadLibrary,
     * recognize or inspect call; it is null until one of them stores it.
     */
    private RecognizeConfig config;
    /**
     * The single receiver of results and errors; setting a new one replaces the old, and while it
     * is null, results and errors are dropped.
     */
    private ResultListener resultListener;
    private MaskViewFactory maskView;
    private AlbumHandlerFactory album;

    private boolean isActivityValid(Activity activity) {
        return activity != null;
    }

    /**
     * 结果回调
     */
    public interface ResultListener {
        /**
         * 结果回调
         *
         * @param code 结果代码
         * @param result 扫描识别结果
         */
        void onResult(int code, RecognizeResult result);

        /**
         * 错误回调
         *
         * @param code 错误代码
         * @param message 错误消息
         */
        void onError(int code, String message);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two racing first callers from each building one.
     */
    public static CardScanner getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "de07f2afdc692e78f39c1f0e75973c7b", 4611686018427387904L)) {
            return (CardScanner) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "de07f2afdc692e78f39c1f0e75973c7b");
        }
        if (instance == null) {
            synchronized (CardScanner.class) {
                if (instance == null) {
                    instance = new CardScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Only logs the SDK version; config, context and listener are filled in later by the other
     * methods.
     */
    public CardScanner() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7bf68dcae45e3d28a63f15980e36fa89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7bf68dcae45e3d28a63f15980e36fa89");
            return;
        }
        Logger.logInfo(TAG, "cardscanner sdk version:2.3.2.9");
    }

    /**
     * 开始卡片扫描
     *
     * @param activity 启动扫描的Activity
     * @param config 扫描配置
     */
    public void start(@NonNull Activity activity, @NonNull RecognizeConfig config) {
        if (PatchProxy.isSupport(new Object[]{activity, config}, this, patchRedirect, false, "6a50dc368bacb8b7938f4a5078232216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, config}, this, patchRedirect, false, "6a50dc368bacb8b7938f4a5078232216");
            return;
        }
        // The config is checked before the activity, so a null config together with a null
        // activity reports 1001, not 1000.
        if (!validateConfig(config)) {
            onError(1001, ErrorMessages.getMessage(1001));
            return;
        }
        if (!isActivityValid(activity)) {
            onError(1000, ErrorMessages.getMessage(1000));
            return;
        }
        // The caller's object is not kept; the value returned by clone is stored instead.
        this.config = (RecognizeConfig) config.clone();
        appContext = activity.getApplicationContext();
        // The context and monitor are set before startActivity, so they are already in place when
        // the scanning screen runs.
        ScannerContext.appContext = appContext;
        CardScannerMonitor.getInstance().setContext(activity.getApplicationContext());
        CardScannerMonitor.getInstance().setProductId(this.config.getCardType());
        try {
            // The screen is reached through a custom-scheme URI with the commonscanner path; the
            // business id and name are read from the argument, not the stored clone, and sent as
            // the key_card_type and key_business_id query parameters.
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme("meituancardscanner");
            uriBuilder.authority("www.scanner-host.example");
            uriBuilder.appendEncodedPath("commonscanner");
            uriBuilder.appendQueryParameter("key_card_type", String.valueOf(config.getBusinessId()));
            uriBuilder.appendQueryParameter("key_business_id", config.getName());
            Intent intent = new Intent();
            intent.setData(uriBuilder.build());
            // setPackage limits Intent resolution to the calling app's own package, so only an
            // activity declared there can handle this URI.
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building or launching, for example ActivityNotFoundException when
            // nothing in the package matches, is turned into error 1002 instead of propagating.
            onError(1002,
                    ErrorMessages.getMessage(1002));
        }
    }

    /**
     * 注册卡片扫描监听
     *
     * @param resultListener 监听者
     */
    public void setResultListener(@NonNull ResultListener resultListener) {
        // Replaces any earlier listener; only one is held at a time.
        this.resultListener = resultListener;
    }

    /**
     * 注销卡片扫描监听
     *
     * @param listener 监听者
     */
    public void unregisterListener(@NonNull ResultListener listener) {
        // Compares by identity, so an unregister call for an older listener leaves a newer one in
        // place.
        if (this.resultListener == listener) {
            this.resultListener = null;
        }
    }

    /**
     * 调用回调
     *
     * @param result 扫描结果
     */
    public void onRecognized(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "80b8413e607775897db7650c392cffa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "80b8413e607775897db7650c392cffa3");
            return;
        }
        // The listener gets result.code as its code argument, together with the whole result.
        if (resultListener != null) {
            resultListener.onResult(result.code, result);
        }
    }

    /**
     * 错误回调
     *
     * @param code 错误代码
     * @param message 错误信息
     */
    public void onError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, this, patchRedirect, false, "ddd3ee0e4b4b02924caf15c8e9aacce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, message}, this, patchRedirect, false, "ddd3ee0e4b4b02924caf15c8e9aacce4");
            return;
        }
        if (resultListener != null) {
            resultListener.onError(code, message);
        }
    }

    /**
     * 清除监听者
     */
    public void clearListener() {
        resultListener = null;
    }

    /**
     * Does the same as clearListener; config, context, mask view and album stay set.
     */
    public void release() {
        resultListener = null;
    }

    /**
     * Returns the clone stored by the latest start, preload, recognize or inspect call, or null if
     * none has stored one.
     */
    public RecognizeConfig getConfig() {
        return config;
    }

    /**
     * Repeats the business id and name checks of validateConfig but not its image size and card
     * side range checks, then maps the business id to a resource name through ScannerScenes and
     * preloads it. Invalid input returns false without calling the callback; otherwise the result
     * of preloadModel, true, is returned.
     */
    public boolean checkAndPreload(RecognizeConfig config, ModelLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{config, callback}, this, patchRedirect, false, "b1eec166832880d9b19e0caaa2dc66fd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{config, callback}, this, patchRedirect, false, "b1eec166832880d9b19e0caaa2dc66fd");
        }
        if (config == null) {
            Logger.logWarn(TAG, "recognizeConfig == null");
            return false;
        }
        if (config.getBusinessId() < 0) {
            Logger.logWarn(TAG, "input card with wrong type");
            return false;
        }
        if (config.getName().isEmpty()) {
            Logger.logWarn(TAG, "input business id empty");
            return false;
        }
        String modelName = ScannerScenes.getResourceName(config.getBusinessId());
        return preloadModel(config, modelName, callback);
    }

    /**
     * recognizeConfig must not be null, since clone is called on it without a check. The return is
     * true as soon as the load is requested; whether loading worked reaches the caller only
     * through callback.
     */
    public boolean preloadModel(RecognizeConfig recognizeConfig, String modelName, ModelLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig, modelName, callback}, this, patchRedirect, false, "e6f865e9ddbb3acce8d76b2e9d913c4a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{recognizeConfig, modelName, callback}, this, patchRedirect, false, "e6f865e9ddbb3acce8d76b2e9d913c4a");
        }
        this.config = (RecognizeConfig) recognizeConfig.clone();
        Logger.logInfo(TAG, "preload model");
        LoaderManager.getInstance().loadModel(modelName, new ModelLoadCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onModelLoaded(boolean isSucceed, String modelName, String message) {
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isSucceed ? (byte) 1 : (byte) 0), modelName, message}, this, patchRedirect, false, "b7f0e9f0da894d2192c85c3f2f143bb6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isSucceed ? (byte) 1 : (byte) 0), modelName, message}, this, patchRedirect, false, "b7f0e9f0da894d2192c85c3f2f143bb6");
                    return;
                }
                // Logs the outcome first, then forwards it; a null callback is allowed and only
                // the log remains.
                Logger.logInfo(TAG, "model " + modelName + " load " + (isSucceed ? "success" : "failed"));
                if (callback != null) {
                    callback.onModelLoaded(isSucceed, modelName, message);
                }
            }
        });
        return true;
    }

    /**
     * Same checks as checkAndPreload; invalid input returns false before the stored config is
     * touched. Valid input stores a clone, requests the library module that ScannerScenes maps to
     * the business id, and returns true at once, with the outcome passed only to callback, which
     * may be null.
     */
    public boolean preloadLibrary(RecognizeConfig recognizeConfig, LibraryCallback callback) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig, callback}, this, patchRedirect, false, "7dd2e923e51f5a4abcb13fd77e165040", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{recognizeConfig, callback}, this, patchRedirect, false, "7dd2e923e51f5a4abcb13fd77e165040");
        }

        if (recognizeConfig == null) {
            Logger.logWarn(TAG, "recognizeConfig == null");
            return false;
        }
        if (recognizeConfig.getBusinessId() < 0) {
            Logger.logWarn(TAG, "input card with wrong type");
            return false;
        }
        if (recognizeConfig.getName().isEmpty()) {
            Logger.logWarn(TAG, "input business id empty");
            return false;
        }
        this.config = (RecognizeConfig) recognizeConfig.clone();

        Logger.logInfo(TAG, "preload library");

        LoaderManager.getInstance().loadLibrary(ScannerScenes.getModuleName(recognizeConfig.getBusinessId()), new LibraryCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLibraryLoaded(boolean result, String result2) {
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0), result2}, this, patchRedirect, false, "95327076b4b8d5853ba67a74d3133222", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0), result2}, this, patchRedirect, false, "95327076b4b8d5853ba67a74d3133222");
                    return;
                }
                if (callback != null) {
                    callback.onLibraryLoaded(result, result2);
                }
            }
        });
        return true;
    }

    /**
     * 输入参数检查
     *
     * @param config 扫描配置
     * @return 返回检查结果
     */
    private boolean validateConfig(RecognizeConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "4a00f5ee3401fa35dca54b5bfd19d447", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "4a00f5ee3401fa35dca54b5bfd19d447");
        }
        // Checks run in this order: non-null config, business id of 0 or more, non-empty name,
        // minImageSize from 0 to 2, cardSide from 0 to 3, all bounds inclusive. For example,
        // minImageSize 2 with cardSide 3 passes, while cardSide 4 fails with the capacity warning.
        // start turns any false into error 1001.
        if (config == null) {
            Logger.logWarn(TAG, "recognizeConfig == null");
            return false;
        }
        // 检查businessId
        if (config.getBusinessId() < 0) {
            Logger.logWarn(TAG, "input card with wrong type");
            return false;
        }
        if (config.getName().isEmpty()) {
            Logger.logWarn(TAG, "input business id empty");
            return false;
        }
        // 检查模式
        if (config.getMinImageSize() > 2 || config.getMinImageSize() < 0) {
            Logger.logWarn(TAG, "input card mode error");
            return false;
        }
        // 检查能力
        if (config.getCardSide() < 0 || config.getCardSide() > 3) {
            Logger.logWarn(TAG, "input card capacity error");
            return false;
        }
        return true;
    }

    // 以下为算法接口

    /**
     * 识别图像中的信息，成功后结果通过建立时传入的ResultListener回调
     *
     * @param context 创建的上下文
     */
    public void recognize(
            @NonNull Context context, @NonNull RecognizeConfig config, @NonNull Bitmap bitmap) {
        // Only a recycled bitmap is rejected here, reported as 1009 through the registered
        // listener; the config goes through no validateConfig checks.
        if (PatchProxy.isSupport(new Object[]{context, config, bitmap}, this, patchRedirect, false, "389d4d21ec4b66d7e1b7098549822951", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config, bitmap}, this, patchRedirect, false, "389d4d21ec4b66d7e1b7098549822951");
            return;
        }
        // 检查输入
        if (bitmap.isRecycled()) {
            onError(1009, ErrorMessages.getMessage(1009));
            return;
        }
        this.config = (RecognizeConfig) config.clone();
        appContext = context.getApplicationContext();
        ScannerContext.appContext = appContext;
        CardScannerMonitor.getInstance().setContext(context.getApplicationContext());
        CardScannerMonitor.getInstance().setProductId(this.config.getCardType());
        // Each call builds its own detector for the stored business id; the callback forwards the
        // result to the ResultListener first and only then releases the detector.
        final Detector detector = new DetectorProcessorImpl(this.config.getBusinessId());
        detector.recognize(bitmap, new RecognizeCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRecognized(RecognizeResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "eecbbc4717c469b5a6fd9f56edace538", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "eecbbc4717c469b5a6fd9f56edace538");
                    return;
                }
                CardScanner.this.onRecognized(result);
                detector.release();
            }
        });
    }

    /**
     * 检测图像，结果通过传入的callback回调
     *
     * @param context 创建的上下文
     */
    public void inspect(@NonNull Context context, @NonNull RecognizeConfig config, @NonNull Bitmap bitmap,
            List<LocalAlgorithm> insets, List<AlgorithmConfig> configs,
            boolean isDebug, InspectCallback callback) {
        // Results go to the callback argument, but a recycled bitmap is reported as 1009 through
        // the registered ResultListener, not through callback.
        if (PatchProxy.isSupport(new Object[]{context, config, bitmap, insets, configs, Byte.valueOf(isDebug ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, "63106a1d890a7da86893ffb0437cf841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config, bitmap, insets, configs, Byte.valueOf(isDebug ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, "63106a1d890a7da86893ffb0437cf841");
            return;
        }
        // 检查输入
        if (bitmap.isRecycled()) {
            onError(1009, ErrorMessages.getMessage(1009));
            return;
        }
        this.config = (RecognizeConfig) config.clone();
        appContext = context.getApplicationContext();
        ScannerContext.appContext = appContext;
        CardScannerMonitor.getInstance().setContext(context.getApplicationContext());
        CardScannerMonitor.getInstance().setProductId(this.config.getCardType());
        final Detector detector = new DetectorProcessorImpl(this.config.getBusinessId());
        // null is passed as the detector's second argument, while the algorithm list and its
        // config list are passed on as given.
        detector.inspect(bitmap, null, insets, configs, new InspectCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onInspect(@NonNull MultiInspectResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "f0e71dbc92383b1592f501b6bceb7dd9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "f0e71dbc92383b1592f501b6bceb7dd9");
                    return;
                }
                // Logs the result, forwards it when a callback was given, then releases this
                // call's detector.
                Logger.logInfo(TAG, "onInspect: " + result);
                if (callback != null) {
                    callback.onInspect(result);
                }
                detector.release();
            }
        });
    }

    /**
     * Held on the shared instance and handed back by getMaskView; this class does not use it
     * itself.
     */
    public void setMaskView(MaskViewFactory view) {
        maskView = view;
    }

    public MaskViewFactory getMaskView() {
        return maskView;
    }

    /**
     * 设置图片选择框
     */
    public void setAlbum(AlbumHandlerFactory factory) {
        // Stored and returned by getAlbum; nothing else in this class reads it.
        album = factory;
    }

    public AlbumHandlerFactory getAlbum() {
        return album;
    }

}
