/*
 * Handles the reply to the cancel request sent from CancelActivity's confirm button. A successful
 * reply and error code 6004 both end in CancelActivity.finishCanceled, which closes the screen
 * with RESULT_OK. Any other error leaves the screen open with a failure toast. The order id for
 * logging comes from CancelActivity.getOrderId.
 */
package com.meituan.taxi.android.ui.onroad;

import android.app.Activity;
import android.widget.Toast;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.log.LogParams;
import com.meituan.taxi.android.network.NetworkCallback;
import com.meituan.taxi.android.ui.widget.ToastUtils;

public final class CancelOrderCallback extends NetworkCallback<Object> {
    public static ChangeQuickRedirect patchRedirect;
    public final CancelActivity cancelActivity;

    /**
     * The activity is used twice: as the screen to finish, and through super as the Context for
     * NetworkCallback.
     */
    public CancelOrderCallback(CancelActivity activity, Activity context) {
        super(context);
        this.cancelActivity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "2f46dc6228f671c1a460b9953888dafa", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "2f46dc6228f671c1a460b9953888dafa", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Logs the order id with code 0 before finishCanceled closes the screen.
        Logger.info("CancelOrder", new LogParams().put("orderId", CancelActivity.getOrderId(this.cancelActivity)).put("code", Integer.valueOf(0)).build());
        // Uses the application context, so the toast does not depend on the activity that finishes
        // next.
        Toast.makeText(this.cancelActivity.getApplicationContext(), R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
        CancelActivity.finishCanceled(this.cancelActivity);
    }

    @Override
    public final String getProgressTitle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5cfa7151ef49db7a5b396be73ec8ed01", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5cfa7151ef49db7a5b396be73ec8ed01", new Class[0], String.class);
        }
        // Title text that NetworkCallback asks for, read from the activity's resources.
        return this.cancelActivity.getString(R.string.cancel_order_progress_title);
    }

    @Override
    public final void onError(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "61aa656c5f50f1256cca2fb3492e7cda", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "61aa656c5f50f1256cca2fb3492e7cda", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // Error code 6004 gets the cancel_order_has_been_canceled message and the same
        // finishCanceled path as success. Every other code only shows the failure toast and keeps
        // the screen, so confirm can be pressed again.
        if (e.code == 6004) {
            ToastUtils.show(this.cancelActivity.getApplicationContext(), R.string.cancel_order_has_been_canceled);
            CancelActivity.finishCanceled(this.cancelActivity);
        } else {
            ToastUtils.show(this.cancelActivity.getApplicationContext(), R.string.cancel_order_failed);
        }
        // Logged in both branches, with the exception attached.
        Logger.error("CancelOrder", new LogParams().put("orderId", CancelActivity.getOrderId(this.cancelActivity)).build(), e);
    }
}
