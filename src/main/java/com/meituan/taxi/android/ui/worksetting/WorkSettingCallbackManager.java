package com.meituan.taxi.android.ui.worksetting;

import android.support.annotation.NonNull;

/**
 * Passes dispatch-type changes of the work setting screen to the one page that listens.
 */
public final class WorkSettingCallbackManager {
    private static final WorkSettingCallbackManager INSTANCE = new WorkSettingCallbackManager();

    /** The single listener; null when none is registered. */
    public WorkSettingCallback callback;

    private WorkSettingCallbackManager() {
    }

    public static WorkSettingCallbackManager getInstance() {
        return INSTANCE;
    }

    public void onDispatchTypeChanged(String type) {
        WorkSettingCallback listener = this.callback;
        if (listener != null && type != null) {
            listener.onDispatchTypeChanged(type);
        }
    }

    public interface WorkSettingCallback {
        void onDispatchTypeChanged(@NonNull String type);
    }
}
