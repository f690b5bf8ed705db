/*
 * Contract for turning one raw image into text, plus readiness and per-frame statistics.
 */
package com.meituan.android.edfu.mbar.camera.decode.impl.i;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public interface TextDecoder {
    String decode(RawImage image);

    boolean isReady();

    float[] getFrameStats();

}
