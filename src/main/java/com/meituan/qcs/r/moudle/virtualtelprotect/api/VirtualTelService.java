/*
 * Public contract for the virtual-phone feature: bindView, setOrderInfo, setVisibility and detach
 * manage one bound button, while callVirtualTel and callVirtualTelWithListener open a
 * change-number dialog for an activity and two strings.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public interface VirtualTelService {

    /**
     * Reports the change-number dialog's outcome; implementers must supply onCancel, onFailure and
     * onSuccess, while onShow defaults to doing nothing.
     */
    public interface VirtualTelCallback {
        void onCancel();

        void onFailure();

        void onSuccess();

        /** The change-number dialog is up. */
        default void onShow() {
        }
    }

    void bindView(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @NonNull VirtualTelListener virtualTelListener);

    void callVirtualTel(@NonNull FragmentActivity fragmentActivity, @NonNull String str, @NonNull String str2);

    void callVirtualTelWithListener(@NonNull FragmentActivity fragmentActivity, @NonNull String str, @NonNull String str2, @Nullable VirtualTelCallback virtualTelCallback);

    void detach();

    void setOrderInfo(@NonNull VirtualTelInfo virtualTelInfo);

    void setVisibility(int i);
}
