package com.dianping.video.videofilter.gpuimage;

/**
 * Stand-in for the video SDK's plain GPU image filter (an OpenGL shader pass, not rebuilt here):
 * the pass-through filter that a chain starts with.
 */
public class GpuImageFilter extends GPUImageFilterItem {
}
