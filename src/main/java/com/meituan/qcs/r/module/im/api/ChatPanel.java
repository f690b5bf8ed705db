package com.meituan.qcs.r.module.im.api;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public interface ChatPanel {

    void attach(@NonNull FragmentManager fragmentManager,
                @IdRes int containerViewId,
                @Nullable PanelCallback panelCallback,
                @Nullable StateCallback stateCallback);

    void dismiss();

    void setVisible(boolean visible);

    void reset();

    interface StateCallback {
        void onVisible();

        void onHidden();
    }

    interface PanelCallback {

        void onShown();

        void onSelected(String content);

        void onResult(String topic, String message);
    }
}
