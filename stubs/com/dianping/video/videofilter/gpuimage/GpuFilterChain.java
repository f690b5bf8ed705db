package com.dianping.video.videofilter.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK's GPU filter chain (an OpenGL renderer, not rebuilt here): keeps the
 * filters in order and the output size; drawing does no GL work.
 */
public class GpuFilterChain {
    private final List<GPUImageFilterItem> filters = new ArrayList<>();
    private boolean initialized;
    private int outputWidth;
    private int outputHeight;

    /** A null filter is skipped. */
    public void addFilter(GPUImageFilterItem filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<GPUImageFilterItem> getFilters() {
        return filters;
    }

    public void init() {
        initialized = true;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }

    public void destroy() {
        initialized = false;
        filters.clear();
    }
}
