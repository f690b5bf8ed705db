/*
 * Connects the Alita bundle named by sceneNameAt(1) to a business callback. This object registers
 * itself as that bundle's listener once AlitaManager finishes init, and again on every
 * setCallback. Each run success or failure is then passed to the callback with this pattern's
 * type, using a null result on failure. setCallback and clearCallback also add and remove, on the
 * main thread, an app-state listener that sends a run event whenever the app moves to the
 * foreground or background.
 */
package qcs.safety.android.scene.detect.logic.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;

import qcs.safety.android.scene.detect.data.appstate.AppStateManager;
import qcs.safety.android.scene.detect.data.appstate.IAppStateChangedListener;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaAutoRunStateObserver;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaManager;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;
import qcs.safety.android.scene.detect.logic.func.alita.utils.AlitaSceneUtils;

public class AlitaBizPattern extends BaseBizPattern implements AlitaAutoRunStateObserver.OnStateChangedListener {
    private static final String TAG = "[SSD]" + AlitaBizPattern.class.getSimpleName();

    /**
     * Bound to the main looper, so the app-state listener is always added and removed on the main
     * thread, whatever thread calls setCallback or clearCallback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAppStateChangedListener appStateListener;


    public AlitaBizPattern(int resultType) {
        super(resultType);
        // Registration waits for AlitaManager init, and registerAlitaObserver ignores the success
        // flag, so the listener is added either way.
        AlitaManager.getInstance().addOnInitListener(
                this::registerAlitaObserver);
    }

    private void registerAlitaObserver(boolean success) {
        AlitaManager.getInstance().addBundleListener(
                AlitaSceneUtils.sceneNameAt(1),
                this);
    }

    @Override
    public void setCallback(@NonNull IBizCallback cb) {
        super.setCallback(cb);
        // The bundle listener is added again in case an earlier clearCallback removed it.
        registerAlitaObserver(true);
        // Posted instead of called directly, so the app-state listener is registered on the main
        // thread after the base class has stored the callback.
        handler.post(this::onCallbackSet);
    }

    /**
     * 注册Callback后，主线程中需要执行的操作
     */
    private void onCallbackSet() {
        registerAppStateListener();
    }

    @Override
    public void clearCallback() {
        super.clearCallback();
        // The app-state listener is removed later on the main thread, but the bundle listener is
        // removed right away, before this method returns.
        handler.post(this::onCallbackCleared);
        AlitaManager.getInstance().removeBundleListener(AlitaSceneUtils.sceneNameAt(1));
    }

    /**
     * 清除Callback后，主线程中需要执行的操作
     */
    private void onCallbackCleared() {
        unregisterAppStateListener();
    }

    @Override
    public void onSuccess(@NonNull String bundleName, @Nullable AlitaResult result) {
        // The callback is null when none was set, when it was cleared, or when the base class
        // skipped setting it because the scene switch is off.
        if (callback != null) {
            callback.onResult(type, result);
        }
    }

    @Override
    public void onFailed(@NonNull String bundleName, @Nullable Exception exception) {
        if (callback != null) {
            // A failure reaches the callback as a null result with the same type; the exception
            // itself is not passed on.
            callback.onResult(type, null);
        }
    }

    private void registerAppStateListener() {
        // A new listener replaces the field each time, after the previous one is unregistered.
        unregisterAppStateListener();
        // Each transition sends one run event, and only the event name differs between foreground
        // and background.
        appStateListener = new IAppStateChangedListener() {
            @Override
            public void appToForeground() {
                Logger.trace(
                        TAG,
                        "received notification: app comes to foreground, write Lx event.");
                AlitaManager.getInstance().sendRunEvent(
                        "MC",
                        "b_ssd_enterForeground",
                        null,
                        null,
                        "qcs",
                        true);
            }

            @Override
            public void appToBackground() {
                Logger.trace(
                        TAG,
                        "received notification: app goes to background, write Lx event.");
                AlitaManager.getInstance().sendRunEvent(
                        "MC",
                        "b_ssd_enterBackground",
                        null,
                        null,
                        "qcs",
                        true);
            }
        };

        AppStateManager.getInstance().registerListener(
                appStateListener);
    }

    private void unregisterAppStateListener() {
        // Skips the unregister call when no listener has been registered yet, for example on the
        // first setCallback.
        if (appStateListener != null) {
            AppStateManager.getInstance().unregisterListener(
                    appStateListener);
        }
    }
}
