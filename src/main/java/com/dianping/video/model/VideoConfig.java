package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.transcoder.format.AudioFormatStrategy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of one transcode: source and target, the source's rotation and size, the crop margins
 * (fractions of the size) and the output size worked out from them, the format and the filters;
 * the trim range and clip length (microseconds), the background audio and its decoded PCM and AAC
 * files, and the metadata written to the target.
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
    public ArrayList<SectionFilterData> sectionFilters;
    public boolean hardwareAccelerated;
    public int bitrate;
    public long startTime;
    public long endTime;
    public boolean clipEnabled;
    public long clipDuration;
    public boolean fullLength;
    public boolean cropEnabled;
    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;
    public double offsetX;
    public double offsetY;
    public boolean audioEnabled;
    public String audioPath;
    public int audioMode;
    public String pcmPath;
    public String aacPath;
    public boolean metadataEnabled;
    public HashMap<String, String> metadata;
    public boolean overwrite;
}
