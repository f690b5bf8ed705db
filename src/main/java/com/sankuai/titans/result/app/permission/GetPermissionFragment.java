/*
 * Requests runtime permissions and reports one combined outcome to a PermissionCallback.
 * requestPermissions stores the callback and passes the request to the base class, whose result
 * arrives in onPermissionsResult. There the grant results are scanned in order. The first denial
 * ends the scan with a failure code; otherwise success is reported. The callback field is shared
 * between the two calls, so a new request replaces the callback of one still pending.
 */
package com.sankuai.titans.result.app.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.result.PermissionCallback;
import com.sankuai.titans.result.ResultCode;
import com.sankuai.titans.result.app.GetResultFragment;

public class GetPermissionFragment extends GetResultFragment {

    public static ChangeQuickRedirect redirect;

    /**
     * Set by requestPermissions and read when results arrive; while it is null, results are not
     * reported.
     */
    private PermissionCallback callback;

    @Override
    public void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objects = new Object[]{permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "92bdbb43c0b70a5cf85f11452c894d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "92bdbb43c0b70a5cf85f11452c894d21");
            return;
        }


        // The base class handles the result before the callback is notified.
        super.onPermissionsResult(permissions, grantResults);
        // Only the first denial is reported: for the results granted, denied, denied, one failure
        // is sent, for the second permission.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (null != callback) {
                    String string = permissions[i];
                    // The rationale check for this one permission chooses between the two failure
                    // codes.
                    boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), string);
                    // -7 when a rationale should be shown, -4 otherwise
                    callback.onResult(false, ResultCode.of(flag ? -7 : -4));
                }
                // Returns even when there is no callback, so later permissions are never checked.
                return;
            }
        }
        // Reached only when every result is granted, which includes an empty permissions array.
        if (null != callback) {
            callback.onResult(true, ResultCode.of(2));
        }
    }


    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionCallback permissionCallback) {
        Object[] objects = new Object[]{permissions, requestCode, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "14bb1d23b22221dfef75f3d9a2508336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "14bb1d23b22221dfef75f3d9a2508336");
            return;
        }


        // Stored before the request starts, so the result can find it.
        callback = permissionCallback;
        requestPermissionsForResult(permissions, requestCode);
    }

}
