/*
 * Lazily created singleton that registers itself with the shared ForegroundTracker on
 * construction. It relays that tracker's foreground and background callbacks to each registered
 * IAppStateChangedListener in registration order, skipping nulls. getAppState asks the tracker
 * directly rather than caching the last callback. release empties the list and detaches from the
 * tracker; the static holder never recreates the instance, so after release it relays nothing.
 */
package qcs.safety.android.scene.detect.data.appstate;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import java.util.ArrayList;
import java.util.List;

public class AppStateManager implements AppLifecycleListener, IAppStateManager {

    //表示app处于前台
    public static final int APP_STATE_FOREGROUND = 1;
    //表示app处于后台
    public static final int APP_STATE_BACKGROUND = 2;

    private static final String TAG = "[SSD]" + AppStateManager.class.getSimpleName();
    /**
     * ArrayList with no locking; a listener added twice is called twice, and one unregister
     * removes one copy.
     */
    private final List<IAppStateChangedListener> listeners = new ArrayList<>();
    private final ForegroundTracker appMonitor = ForegroundTracker.getInstance();

    private AppStateManager() {
        appMonitor.addForegroundListener(this);
    }

    /**
     * 单例方法
     */
    public static AppStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void release() {
        listeners.clear();
        appMonitor.removeForegroundListener(this);
    }

    @Override
    public void onForeground() {
        Logger.debug(TAG, "receive notification: App comes to foreground.");
        for (IAppStateChangedListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.appToForeground();
        }
    }

    @Override
    public void onBackground() {
        Logger.debug(TAG, "receive notification: App goes to background.");
        for (IAppStateChangedListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.appToBackground();
        }
    }

    @Override
    public void registerListener(@NonNull IAppStateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(@NonNull IAppStateChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getAppState() {
        return appMonitor.isForeground() ? APP_STATE_FOREGROUND : APP_STATE_BACKGROUND;
    }

    /**
     * Holder idiom: the JVM runs this class initializer once, on the first getInstance, so
     * construction and the tracker registration happen once.
     */
    private static class InstanceHolder {

        private static final AppStateManager INSTANCE = new AppStateManager();

    }
}
