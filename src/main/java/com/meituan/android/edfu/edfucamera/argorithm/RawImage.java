package com.meituan.android.edfu.edfucamera.argorithm;

/**
 * One camera frame or decoded picture as raw bytes. m_imageFormat: 0 = camera format 42,
 * 1 = NV21 (camera format 17), 2 = NV21, 3 = packed RGB.
 */
public class RawImage {
    public byte[] m_jDataObj;
    public int m_nImgWidth;
    public int m_nImgHeight;
    public int m_nStride;
    public int m_nOrientation;
    public int m_imageFormat;
    public int m_nDataYPitch;
    public int m_nDataUVPitch;
    public boolean mMirror;
    /** True while the image may be refilled with a new frame; cleared when handed to a task. */
    public boolean readyToUse = true;
    public long mTimeStamp;

    public int imageWidth() {
        return m_nImgWidth;
    }

    public int imageHeight() {
        return m_nImgHeight;
    }

    /** Drops the pixel buffer, so the next fill allocates one of the new size. */
    public void destroyData() {
        m_jDataObj = null;
        m_nImgWidth = 0;
        m_nImgHeight = 0;
        m_nStride = 0;
    }
}
