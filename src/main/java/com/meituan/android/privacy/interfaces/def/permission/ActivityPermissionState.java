package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.support.annotation.UiThread;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.ArrayDeque;

/**
 * The runtime permission requests of one activity: they run one at a time, each through the
 * handler's result fragment, and the next starts when the current one has its result.
 */
public class ActivityPermissionState extends PermissionComponent {
    private final PermissionResultHandler handler;
    private final ArrayDeque<PermissionRequest> queue = new ArrayDeque<>();
    private Activity activity;
    private PermissionRequest current;

    public ActivityPermissionState(PermissionResultHandler handler, Activity activity) {
        super(activity, PermissionGuard.Holder.instance);
        this.handler = handler;
        this.activity = activity;
    }

    @UiThread
    public void enqueue(PermissionRequest request) {
        if (activity == null) {
            return;
        }
        queue.add(request);
        if (current == null) {
            next();
        }
    }

    private void next() {
        current = queue.poll();
        if (current == null || activity == null) {
            return;
        }
        PermissionInfo info = guard.getPermission(current.permissionId);
        if (info == null || info.getConfig() == null || info.isGranted(false)) {
            // Nothing to ask the user: the result is known at once.
            onPermissionResult(info == null ? -8 : 2, 0);
        } else {
            handler.attachResultFragment(this, activity, current);
        }
    }

    /** The result of the current request: reported to its caller, then the next one starts. */
    public void onPermissionResult(int result, int resultExtra) {
        PermissionRequest request = current;
        if (request == null) {
            return;
        }
        current = null;
        PermissionInfo info = guard.getPermission(request.permissionId);
        if (info != null) {
            info.onRequestResult(result > 0);
        }
        if (request.callback != null) {
            handler.notifyResult(request.token, request.permissionId, request.callback, result, resultExtra);
        }
        if (result > 0) {
            guard.notifyGranted(request.permissionId, result);
        }
        next();
    }

    /** Drops the activity and its pending requests once it is destroyed. */
    public void release() {
        queue.clear();
        current = null;
        activity = null;
    }
}
