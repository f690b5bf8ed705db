package com.dianping.video.videofilter.gpuimage;

/**
 * Stand-in for the video SDK's strength-blended filter effect (an OpenGL pass, not rebuilt here):
 * holds the filter and its strength.
 */
public class FilterEffect extends GPUImageFilterItem {
    private GPUImageFilterItem filter;
    private float strength = 1f;

    public void setFilter(GPUImageFilterItem filter) {
        this.filter = filter;
    }

    public GPUImageFilterItem getFilter() {
        return filter;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public float getStrength() {
        return strength;
    }
}
