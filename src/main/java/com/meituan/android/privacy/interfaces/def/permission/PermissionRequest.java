package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One queued runtime permission request of an activity, with the code its system request uses.
 */
public class PermissionRequest {
    /** Request codes stay within the 16 bits that Activity.requestPermissions accepts. */
    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);

    public final String type;
    public final String token;
    public final String permissionId;
    public final PermissionCallback callback;
    public final int requestCode;

    public PermissionRequest(String type, String token, String permissionId, PermissionCallback callback) {
        this.type = type;
        this.token = token;
        this.permissionId = permissionId;
        this.callback = callback;
        this.requestCode = NEXT_CODE.getAndIncrement() & 0xffff;
    }
}
