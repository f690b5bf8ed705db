package com.dianping.video.videofilter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the video SDK's off-screen GPU image renderer (OpenGL, not rebuilt here): a(Bitmap)
 * takes the image, a(filter) the filter, and b() hands the image back with no GL pass applied.
 */
public class GPUImage {
    private Bitmap bitmap;
    private GPUImageFilterItem filter;

    public GPUImage(Context context) {
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void a(GPUImageFilterItem filter) {
        this.filter = filter;
    }

    public Bitmap b() {
        return bitmap;
    }
}
