package com.meituan.taxi.android.ui.workbench;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.ui.widget.ToastUtils;

/**
 * Handles the driver-status reload that refreshDriverStatus runs on resume.
 */
public final class MainActivity$3 extends ApiCallback {

    public static ChangeQuickRedirect patchRedirect;

    public final MainActivity activity;

    public MainActivity$3(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(final ApiException apiError) {
        if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "ac6f83a095502f21d10695de4fae353d", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "ac6f83a095502f21d10695de4fae353d", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // A failure only shows a toast and leaves the screen as it is, unlike the location-driven
        // load, which shows the retry screen.
        ToastUtils.showError(activity, apiError);
    }

    @Override
    public final void onSuccess(final Object o) {
        DriverStatus data = (DriverStatus) o;
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "e2ecef56e35b9acd98c92e187e61922d", 4611686018427387904L, new Class[]{DriverStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "e2ecef56e35b9acd98c92e187e61922d", new Class[]{DriverStatus.class}, Void.TYPE);
            return;
        }
        // A success goes through the same handling as the location-driven load, including the
        // screen swap.
        MainActivity.handleDriverStatus(activity, data);
    }
}
