package com.dianping.video.videofilter.gpuimage;

/**
 * Stand-in for the video SDK's GPU image filter (an OpenGL renderer, not rebuilt here): the base
 * type of the filters that a section of video can carry.
 */
public class GPUImageFilterItem {
}
