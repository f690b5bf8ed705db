package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.sensor.OnRotationListener;
import com.meituan.android.edfu.cardscanner.sensor.OnStateListener;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * description: scan mask view
 */
public interface RawImageMaskView extends MaskView, OnRotationListener, OnStateListener {

    /**
     * scan image
     *
     * @param image raw image
     */
    void scanImage(RawImage image);

}
