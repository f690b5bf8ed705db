package com.meituan.android.edfu.cardscanner.utils;

import android.graphics.Rect;

import com.meituan.android.edfu.camerainterface.camera.Size;

public class FrameUtils {

    /**
     * Maps the scan frame from view coordinates to frame coordinates. The camera view shows the
     * frame scaled to cropRect; the frame arrives rotated to landscape, so view x runs along frame
     * y. Without a preview size or scan frame, the scan frame is returned as it is.
     */
    public static Rect computeInspectRect(Rect cropRect, Size previewSize, Rect scanRect) {
        if (previewSize == null || scanRect == null || cropRect.width() <= 0 || cropRect.height() <= 0) {
            return scanRect;
        }
        // The preview size is given in landscape: width is the long side.
        float scaleX = (float) previewSize.getHeight() / cropRect.width();
        float scaleY = (float) previewSize.getWidth() / cropRect.height();
        int left = (int) ((scanRect.left - cropRect.left) * scaleX);
        int right = (int) ((scanRect.right - cropRect.left) * scaleX);
        int top = (int) ((scanRect.top - cropRect.top) * scaleY);
        int bottom = (int) ((scanRect.bottom - cropRect.top) * scaleY);
        Rect rect = new Rect(left, top, right, bottom);
        rect.intersect(0, 0, previewSize.getHeight(), previewSize.getWidth());
        return rect;
    }
}
