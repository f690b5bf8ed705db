/*
 * Answers a face-screen request by showing a toast on the given activity instead of opening a
 * screen. A PatchProxy check in the constructor and in the method can route either call to
 * accessDispatch.
 */
package com.meituan.taxi.android.homepage;

import android.app.Activity;

import com.meituan.qcs.r.module.face.api.FaceActivityRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.ui.widget.ToastUtils;

public class FaceActivityRouterImpl implements FaceActivityRouter {
    public static ChangeQuickRedirect patchRedirect;

    public FaceActivityRouterImpl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "781b359989c69e6f9769e6b0fc381b5e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "781b359989c69e6f9769e6b0fc381b5e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void startFaceActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "3e70f65c0505b5600b54f27f6854eebd", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "3e70f65c0505b5600b54f27f6854eebd", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // The activity serves only as the toast's context and is neither started nor finished. The
        // fixed message says the current version does not support this.
        ToastUtils.show(activity, "当前版本暂不支持");
    }
}
