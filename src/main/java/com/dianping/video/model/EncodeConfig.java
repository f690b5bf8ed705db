/*
 * Holds the output settings for one encode: file name and path, format type, size, frame rate,
 * bitrate and a start/end time window, plus shared constants for CRF quality, rate modes and
 * encoder presets. Every int setting starts at -1 and every string at null, so readers must treat
 * -1 and null as "not set". The setters store values as given, with no range check.
 */
package com.dianping.video.model;

/**
 * 编码配置
 */
public class EncodeConfig {
    /**
     * A lower CRF means higher quality and larger output, so 20 gives a better picture than the
     * default 28.
     */
    public static final int DEFAULT_CRF = 28; //默认质量
    public static final int HIGH_QUALITY_CRF = 20; //高质量
    /**
     * This is a compile-time constant, so its value is copied into the classes that read it, and
     * changing it means rebuilding them.
     */
    public static final String PRESET = EncodePreset.ULTRAFAST; //编码使用的预设

    private String name; //output name
    private int type; // 输出格式类型
    private String path; //result file path
    private int width; //output width, -1 表示未设置
    private int height; //output height, -1 表示未设置
    private int frameRate; //帧率
    private int bitrate; //比特率

    private int startTime;
    private int endTime;


    public EncodeConfig() {
        this.name = null;
        this.type = -1;
        this.path = null;
        this.width = -1;
        this.height = -1;
        // Frame rate and bitrate use the same -1 "not set" marker as width and height.
        this.frameRate = -1;
        this.bitrate = -1;

        this.startTime = -1;
        this.endTime = -1;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * String names for rate control: CBR keeps the bitrate constant, while the two VBR forms let
     * it vary.
     */
    public static class RateMode{
        public static final String AUTO_VBR = "auto_vbr";
        public static final String VBR = "vbr";
        public static final String CBR = "cbr"; //constant bitrate
    }

    /**
     * Preset names run from the fastest encode to the slowest; slower presets compress better at
     * the same quality.
     */
    public static class EncodePreset {
        public static final String ULTRAFAST = "ultrafast";
        public static final String SUPERFAST = "superfast";
        public static final String VERYFAST = "veryfast";
        public static final String FASTER = "faster";
        public static final String FAST = "fast";
        public static final String MEDIUM = "medium";
        public static final String SLOW = "slow";
        public static final String SLOWER = "slower";
        public static final String VERYSLOW = "veryslow";
        public static final String PLACEBO = "placebo";
    }
}
