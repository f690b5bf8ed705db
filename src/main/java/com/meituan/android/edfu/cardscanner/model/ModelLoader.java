/*
 * Fetches one named model resource for the card scanner and reports its local path to a
 * ModelLoadCallback. loadModel, which run calls, obtains a loader object for the fixed "edfu"
 * module and passes it the debug flag from CardScanner's config. It then requests modelName with
 * DDLoadStrategy.LOCAL_FIRST. The anonymous callback reports true with the resource's local path
 * on success, and false with an empty path on failure or on a null resource. It also sends the
 * elapsed milliseconds to CardScannerMonitor under a success or a failure metric.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModelLoader implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ModelLoader";
    /**
     * Shared by every ModelLoader; only modelName differs between requests.
     */
    private static final String moduleName = "edfu";
    private String modelName;
    private ModelLoadCallback callback;

    public ModelLoader(String modelName, @NonNull ModelLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{modelName, callback}, this, changeQuickRedirect, false, "bf2f9a4df3dcba1410641ae258cdf981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modelName, callback}, this, changeQuickRedirect, false, "bf2f9a4df3dcba1410641ae258cdf981");
            return;
        }
        this.modelName = modelName;
        this.callback = callback;
    }

    public void loadModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baa20eec9c3db877581f880f42d5c38f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baa20eec9c3db877581f880f42d5c38f");
            return;
        }
        // 模型加载
        com.meituan.met.mercury.load.core.c_2 ddLoader = com.meituan.met.mercury.load.core.e.a(moduleName);
        // The debug flag is read on each load, so a config change takes effect on the next
        // loadModel.
        boolean isDebug = CardScanner.getInstance().getConfig().isDebug();
        ddLoader.a(isDebug);
        Logger.logRaw(TAG, "set dd env:" + (isDebug ? "debug" : "release"));
        // Captured as final so both callbacks measure from the same start. For example, a request
        // begun at 1000 ms that succeeds at 1350 ms reports 350.
        final long startTime = System.currentTimeMillis();
        ddLoader.a(modelName, DDLoadStrategy.LOCAL_FIRST, new h() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(@Nullable DDResource ddResource) {
                if (PatchProxy.isSupport(new Object[]{ddResource}, this, changeQuickRedirect, false, "0eaf040598dc754846954ee39fe2d77f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ddResource}, this, changeQuickRedirect, false, "0eaf040598dc754846954ee39fe2d77f");
                    return;
                }
                Logger.logRaw(TAG, "dd load model success");
                long time = System.currentTimeMillis() - startTime;
                // The success metric is reported before the null check, so a null resource still
                // counts as a download success in metrics even though the caller gets false.
                CardScannerMonitor.getInstance().reportMetric("cardscanner_model_downloadsuccess_cost", time);
                if (ddResource != null) {
                    callback.onModelLoaded(true, modelName, ddResource.getLocalPath());
                    Logger.logInfo(TAG, "model path:" + ddResource.getLocalPath());
                } else {
                    // Callers cannot tell a null resource from a failure: both give false with an
                    // empty path, and LoaderManager caches neither.
                    callback.onModelLoaded(false, modelName, "");
                }

            }

            @Override
            public void onFail(Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "5844614bb5991b7f7dad881cfc6e0c19", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "5844614bb5991b7f7dad881cfc6e0c19");
                    return;
                }
                e.printStackTrace();
                Logger.logInfo(TAG, "dd load model failed, message:" + e.getMessage() + " ,cause:" + e.getCause());
                callback.onModelLoaded(false, modelName, "");
                // The elapsed time is taken after the callback returns, so the failure cost
                // includes the caller's handling, unlike the success cost.
                long time = System.currentTimeMillis() - startTime;
                CardScannerMonitor.getInstance().reportMetric("cardscanner_model_downloadfailed_cost", time);
            }
        });

    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "596981d3936cfa879f0f6ae671648ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "596981d3936cfa879f0f6ae671648ccc");
            return;
        }
        loadModel();
    }
}
