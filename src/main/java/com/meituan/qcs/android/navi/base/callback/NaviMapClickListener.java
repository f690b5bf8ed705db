package com.meituan.qcs.android.navi.base.callback;

/**
 * Registered on the navigation map settings and on the lock-car control; told when the camera
 * locks on the car or lets it go.
 */
public interface NaviMapClickListener extends LockCarChangedListener {
}
