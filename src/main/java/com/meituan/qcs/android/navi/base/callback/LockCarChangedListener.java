package com.meituan.qcs.android.navi.base.callback;

/**
 * Told when the navigation view locks the camera on the car or lets it go.
 */
public interface LockCarChangedListener {
    void onLockCarStatusChanged(boolean locked);
}
