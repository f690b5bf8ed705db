/*
 * Asks for the contacts read and write permissions as soon as it is created, reports the outcome
 * to a PermissionCallback decoded from the launching intent, then finishes. onCreate decodes the
 * callback and issues the request with code 0. onRequestPermissionsResult handles only that code,
 * passes the verdict to dispatchResult and closes the activity.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.mtnb.ParamCodec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestPermissionActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the intent extra decodes to a PermissionCallback; otherwise it stays null.
     */
    private PermissionCallback callback;

    public RequestPermissionActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ded64d90fce4bd33396b1d59fad21e49", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ded64d90fce4bd33396b1d59fad21e49", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "efcfd658e2210174a664723d25597bc7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "efcfd658e2210174a664723d25597bc7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String params = getIntent().getStringExtra("request_contacts_permission");
            Object param = ParamCodec.decode(params);
            // Any other object returned by ParamCodec.decode is ignored, so the permission dialog
            // still appears but the answer reaches no one.
            if (param instanceof PermissionCallback) {
                callback = (PermissionCallback) param;
            }
        }
        // The request is made even without a callback. Code 0 must match the case in
        // onRequestPermissionsResult, or the activity would never finish.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"},
                0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "14cd830dbaec11697d60462d946977c6", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "14cd830dbaec11697d60462d946977c6", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is ignored and the activity stays open.
        switch (requestCode) {
            case 0:
                // The verdict comes only from grantResults as judged by PermissionUtils.isGranted;
                // the permissions array is not consulted.
                if (PermissionUtils.isGranted(grantResults)) {
                    dispatchResult(true);
                } else {
                    dispatchResult(false);
                }
                // Finishing right after dispatch makes each launch a single request.
                finish();
                break;
        }
    }

    /**
     * A null callback silently discards the result.
     */
    private void dispatchResult(boolean result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9152bdd94ed6fd5edcc4450b677f85d0", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9152bdd94ed6fd5edcc4450b677f85d0", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (callback != null) {
            callback.onResult(result);
        }
    }
}
