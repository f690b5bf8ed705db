/*
 * Carries one frame from FrameProcessor to its loop: the shared RawImage, the time it was wrapped,
 * and the orientation passed to onImage.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import com.meituan.robust.ChangeQuickRedirect;

public class ImageTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RawImage image;

    public long processTime;
    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 方向
     */
    public int orientation;

    public ImageTask() {

    }
}
