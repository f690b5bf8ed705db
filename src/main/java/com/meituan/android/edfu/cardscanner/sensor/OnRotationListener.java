package com.meituan.android.edfu.cardscanner.sensor;

/**
 * A listener interface to receive notifications when the rotation changes.
 */
public interface OnRotationListener {

    /**
     * @param orientation 0: portrait, 1: landscape
     * @param rotation current rotation
     *                         1: device angle within 45 degrees of 0
     *                         8: device angle in (45, 135]
     *                         9: device angle in (135, 225)
     *                         0: device angle in [225, 315]
     */
    void onRotationChanged(int orientation, int rotation);

}
