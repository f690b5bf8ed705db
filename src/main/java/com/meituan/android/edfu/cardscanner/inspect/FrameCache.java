/*
 * Keeps one reusable RawImage and copies frames into it, so a task reads its own snapshot;
 * getImage returns that same object each time, which later copies overwrite.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.Arrays;

public class FrameCache {
    private RawImage image;

    public void copyFrom(RawImage src) {
        if (image == null) {
            image = new RawImage();
        }
        image.m_nImgWidth = src.m_nImgWidth;
        image.m_nImgHeight = src.m_nImgHeight;
        image.m_nStride = src.m_nStride;
        image.m_nOrientation = src.m_nOrientation;
        // The pixel array is reused when its length matches, so same-size frames need no new
        // allocation; a size change allocates a fresh copy.
        if (image.m_jDataObj != null && image.m_jDataObj.length == src.m_jDataObj.length) {
            System.arraycopy(src.m_jDataObj, 0, image.m_jDataObj, 0, src.m_jDataObj.length);
        } else {
            image.m_jDataObj = Arrays.copyOf(src.m_jDataObj, src.m_jDataObj.length);
        }
        image.m_nDataYPitch = src.m_nDataYPitch;
        image.m_nDataUVPitch = src.m_nDataUVPitch;
        image.m_imageFormat = src.m_imageFormat;
        image.mMirror = src.mMirror;
        image.readyToUse = src.readyToUse;
        image.mTimeStamp = src.mTimeStamp;
    }

    public RawImage getImage() {
        return image;
    }
}
