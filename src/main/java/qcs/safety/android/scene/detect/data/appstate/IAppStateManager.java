package qcs.safety.android.scene.detect.data.appstate;

import android.support.annotation.NonNull;

/**
 * Registry for app foreground/background listeners, plus a query for the current state as one of
 * AppStateManager's constants.
 */
public interface IAppStateManager {

    /**
     * 注册App前后台切换监听
     */
    void registerListener(@NonNull IAppStateChangedListener listener);

    /**
     * 解注册App前后台切换监听
     */
    void unregisterListener(@NonNull IAppStateChangedListener listener);

    /**
     * 返回App当前前后台状态。
     *
     * @return 当前App所处的前后台状态<p>
     * 参见: {@link AppStateManager#APP_STATE_FOREGROUND}<br>
     * 参见: {@link AppStateManager#APP_STATE_BACKGROUND}
     */
    int getAppState();

}
