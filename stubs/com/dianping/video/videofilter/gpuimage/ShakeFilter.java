package com.dianping.video.videofilter.gpuimage;

/**
 * Stand-in for the video SDK's Shake effect filter (OpenGL, not rebuilt here): only its type
 * is read, to tell the section's effect.
 */
public class ShakeFilter extends GPUImageFilterItem {
}
