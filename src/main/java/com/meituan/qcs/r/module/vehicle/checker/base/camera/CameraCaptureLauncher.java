/*
 * Asks for the camera permission on behalf of an activity and, once it is granted, opens the
 * system image-capture screen. The constructor only records the context and the permission list.
 * requestPermissions hands both to PermissionRequester, whose callback lands in
 * onPermissionResult. The capture starts with startActivityForResult and request code 100, so the
 * photo comes back to that activity's onActivityResult.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import qcs.r.android.privacy.permission.PermissionRequester;

/**
 * 相机工具
 */
public class CameraCaptureLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value as the literal passed to startActivityForResult; match it in onActivityResult.
     */
    public static final int CAPTURE_REQUEST_CODE = 100;

    /** 已经授权 */
    private static final int GRANTED_STATE = 1;

    private static final String TAG = "vehicle_checker::" + CameraCaptureLauncher.class.getSimpleName();

    /** 存储上下文的弱引用，以免内存泄露 */
    private WeakReference<Context> contextRef;

    /** 待请求的权限 */
    private List<String> permissions;

    /**
     * The context must be a FragmentActivity, because later calls cast it to that type and to
     * Activity.
     */
    public CameraCaptureLauncher(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90d3b5d3f4f321b45659416ae34f5115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90d3b5d3f4f321b45659416ae34f5115");
            return;
        }
        this.permissions = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
        // 需要请求拍照权限
        this.permissions.add("android.permission.CAMERA");
    }

    public void requestPermissions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "461001549b9f7a5e5dc9cfbbdf346dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "461001549b9f7a5e5dc9cfbbdf346dac");
            return;
        }
        // A context that is not a FragmentActivity fails this cast with ClassCastException.
        new PermissionRequester((FragmentActivity) this.contextRef.get(), this.permissions).requestPermissions(arrayMap -> onPermissionResult(arrayMap));
    }

    private void onPermissionResult(ArrayMap arrayMap) {
        Object[] objArr = {arrayMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e679519c2f31cd83a0700daffda7141a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e679519c2f31cd83a0700daffda7141a");
        } else if (arrayMap != null && !arrayMap.isEmpty() && ((Integer) arrayMap.get("android.permission.CAMERA")).intValue() == 1) {
            Context context = this.contextRef.get();
            // The activity may have been collected between the request and this callback; in that
            // case no capture starts.
            if (context != null) {
                ((Activity) context).startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 100);
            }
        }
    }
}
