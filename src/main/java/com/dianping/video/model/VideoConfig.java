package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.transcoder.format.AudioFormatStrategy;

/**
 * Settings of one transcode: source and target, the source's rotation and size, the crop margins
 * (fractions of the size) and the output size worked out from them, the format and the filters.
 */
public class VideoConfig {
    public String inputPath;
    public String outputPath;
    public boolean useTranscode;
    public boolean forceDefaultFormat;
    public boolean frontCamera;
    public int rotation;
    public int width;
    public int height;
    public int outWidth;
    public int outHeight;
    public boolean padTopBottom;
    public boolean padLeftRight;
    public float marginLeft;
    public float marginRight;
    public float marginTop;
    public float marginBottom;
    public AudioFormatStrategy formatStrategy;
    public GpuFilterChain filterChain;
}
