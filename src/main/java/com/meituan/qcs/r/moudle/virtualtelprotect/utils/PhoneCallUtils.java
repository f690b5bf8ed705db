/*
 * Starts a phone call to a given number. makeCall asks for the CALL_PHONE permission through
 * PermissionChecker and waits for the answer on an Rx Subscriber. When the permission is granted
 * it starts a direct call. When it is refused, or the direct call throws, it falls back to
 * dialTel, which only opens the dialer with the number filled in. A success metric is reported
 * after any permission answer, and a failure metric only when the permission stream errors.
 * Several methods first ask PatchProxy and, when it reports support, hand the call over and skip
 * their own body.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public class PhoneCallUtils {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Needs no permission, because ACTION_DIAL only fills in the dialer; any failure to start it
     * is swallowed inside startDialIntent, so callers get no signal.
     */
    public static void dialTel(Activity activity, String phoneNumber) {
        startDialIntent(activity, phoneNumber);
    }

    /**
     * Returns at once; the call or the dial happens later, when the permission result arrives on
     * the subscriber.
     */
    public static void makeCall(final FragmentActivity activity, final String phoneNumber) {
        // When PatchProxy reports support for this method, the dispatched replacement runs instead
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{activity, phoneNumber}, null, changeQuickRedirect, true, "f61c96b026df1f1240bf09b73a0239e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, phoneNumber}, null, changeQuickRedirect, true, "f61c96b026df1f1240bf09b73a0239e0");
            return;
        }
        String permissions[] = {Manifest.permission.CALL_PHONE};
        // The Subscriber is raw, so items arrive as Object and onNext casts them to Boolean before
        // handling.
        new PermissionChecker(activity).request(permissions).subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SuppressLint("MissingPermission")
            public void handlePermissionResult(Boolean isAccept) {
                if (PatchProxy.isSupport(new Object[]{isAccept}, this, changeQuickRedirect, false, "a3d6aaa6e325abc1d92039caecd2d4c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{isAccept}, this, changeQuickRedirect, false, "a3d6aaa6e325abc1d92039caecd2d4c2");
                    return;
                }
                if (isAccept) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        PhoneCallUtils.dialTel(activity, phoneNumber);
                    }
                } else {
                    PhoneCallUtils.dialTel(activity, phoneNumber);
                }
                // Reached on all three paths (direct call, caught fallback and refused
                // permission), so "success" means a permission answer came back, not that a call
                // was connected.
                MetricsReporter.getInstance().reportSuccess(
                        "qcs_r", 
                        "model_virtual_tel",
                        "type_success_make_call");
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(Object isAccept) {
                this.handlePermissionResult((Boolean) isAccept);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "3adb3a9a6f07f895bc883f0872edb644", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "3adb3a9a6f07f895bc883f0872edb644");
                    return;
                }
                // Only an error from the permission stream ends up here; no call or dial is
                // attempted on this path.
                MetricsReporter.getInstance().reportFailure(
                        "qcs_r", 
                        "model_virtual_tel",
                        "type_failed_make_call");
            }

            // Completion needs no action, because all work is done per item in onNext.
            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * A missing dialer or any other exception is caught and ignored, so this never throws to
     * makeCall's subscriber.
     */
    private static void startDialIntent(Activity activity, String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{activity, phoneNumber},
                null, changeQuickRedirect, true, "fde4c6b842b65fa0f5bdb3a6bce04c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, phoneNumber},
                    null, changeQuickRedirect, true, "fde4c6b842b65fa0f5bdb3a6bce04c0e");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

}
