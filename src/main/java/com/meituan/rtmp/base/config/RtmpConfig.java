/*
 * Settings for the RTMP voice module, read from JSON by Gson through the @SerializedName keys,
 * with a default in every field initializer or Java's zero default. Gson builds the object through
 * the implicit no-arg constructor, so a JSON document that leaves out a key keeps that default.
 * The nested config objects keep their own defaults the same way, but a key sent as JSON null sets
 * an object field to null. DEFAULT is one shared instance holding these values, and ConfigManager
 * falls back to it.
 */
package com.meituan.rtmp.base.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * rtmp语音配置
 */
public class RtmpConfig {

    /**
     * 默认音频采样率
     */
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 16000;

    /**
     * 默认音频比特率
     */
    public static final int DEFAULT_AUDIO_BITRATE = 32768;

    /**
     * 默认音频位深
     */
    public static final int DEFAULT_BITS_PER_CHANNEL = 16;

    /**
     * 默认音频通道数
     */
    public static final int DEFAULT_CHANNEL_COUNT = 1;

    /**
     * 缓存文件占用硬盘容量的上限
     */
    public static final int DEFAULT_FILE_CACHE_MAX_SIZE = 1024;

    /**
     * 最长缓存时间（天）
     */
    public static final int DEFAULT_FILE_TIMEOUT_DAYS = 7;

    /**
     * 语音输入上报时，buffer 缓冲时间
     */
    public static final int DEFAULT_BUFFER_SECONDS = 10;

    /**
     * Shared and mutable, since every field is public and not final. Writing to DEFAULT, or to the
     * config ConfigManager returns when nothing was stored, changes the fallback that every caller
     * sees.
     */
    public static final RtmpConfig DEFAULT = new RtmpConfig();

    /**
     * The instance defaults repeat the DEFAULT_ constants, so a parsed config that omits these
     * keys matches DEFAULT.
     */
    @SerializedName("audioSampleRate")
    public int audioSampleRate = DEFAULT_AUDIO_SAMPLE_RATE;

    @SerializedName("audioBitrate")
    public int audioBitrate = DEFAULT_AUDIO_BITRATE;

    @SerializedName("bitsPerChannel")
    public int bitsPerChannel = DEFAULT_BITS_PER_CHANNEL;

    @SerializedName("numberOfChannels")
    public int numberOfChannels = DEFAULT_CHANNEL_COUNT;

    /**
     * 是否关闭 rtmp 加密
     * true 关闭
     * false 打开
     */
    @SerializedName("closeRtmpEncrypt")
    public boolean closeRtmpEncrypt = false;

    /**
     * 缓存文件占用硬盘容量的上限
     */
    @SerializedName("fileCacheMaxSize")
    public int fileCacheMaxSize = DEFAULT_FILE_CACHE_MAX_SIZE;

    /**
     * 最长缓存时间，单位天
     */
    @SerializedName("fileTimeOutDays")
    public int fileTimeOutDays = DEFAULT_FILE_TIMEOUT_DAYS;

    /**
     * 语音输入上报时，buffer缓冲时间，单位秒
     */
    @SerializedName("bufferSeconds")
    public int bufferSeconds = DEFAULT_BUFFER_SECONDS;

    /**
     * 语音文件上传失败，重试次数
     */
    @SerializedName("fileUploadRetryCount")
    public int fileUploadRetryCount = 2;

    /**
     * 查询语音播放流地址时，失败重试的时间间隔
     */
    @SerializedName("streamQueryRetryInterval")
    public int streamQueryRetryInterval = 3;

    /**
     * RTMP链接创建错误后，重试的时间间隔
     */
    @SerializedName("connectRetryInterval")
    public int connectRetryInterval = 2;

    /**
     * 音频检查定时器间隔
     */
    @SerializedName("audioCheckTimerInterval")
    public int audioCheckTimerInterval = 3;

    /**
     * 是否关闭音频检查定时器，true关闭，false打开
     */
    @SerializedName("audioCheckTimerOff")
    public boolean audioCheckTimerOff = false;

    /**
     * 是否打开音量检测
     */
    @SerializedName("volumeDetectOpen")
    public boolean volumeDetectOpen = false;

    /**
     * 音量检测周期
     */
    @SerializedName("volumeDetectPeriod")
    public int volumeDetectPeriod = 10;

    /**
     * 语音信号检测逻辑的静音阈值
     */
    @SerializedName("muteThreshold")
    public int muteThreshold = 10;

    /**
     * 语音信号检测逻辑的静音检测周期个数阈值
     */
    @SerializedName("muteCount")
    public int muteCount = 3;

    /**
     * 是否上传RTMP流开始推流时间
     */
    @SerializedName("rtmpStartTimeOpen")
    public boolean rtmpStartTimeOpen = true;

    /**
     * sniffer 使用的静音阈值
     */
    @SerializedName("muteThresholdForSniffer")
    public int muteThresholdForSniffer = 5;

    /**
     * VAD开关
     */
    @SerializedName("vadSwitchOpen")
    public boolean vadSwitchOpen = true;

    /**
     * VAD 上报定时器间隔
     */
    @SerializedName("vadReportTimerInterval")
    public int vadReportTimerInterval = 10;

    /**
     * VAD 结果聚合阈值
     */
    @SerializedName("vadResultAggregationThreshold")
    public int vadResultAggregationThreshold = 1000;

    /**
     * 车辆静稳检测的敏感度等级
     */
    @SerializedName("vehicleStableSensitiveLevel")
    public int vehicleStableSensitiveLevel = 2;

    /**
     * 平台相关配置
     */
    @SerializedName("platformOnly")
    public PlatformConfig platformConfig = new PlatformConfig();

    /**
     * 流量统计
     */
    @SerializedName("flowStatisticsConfig")
    public FlowStatisticsConfig flowStatisticsConfig = new FlowStatisticsConfig();

    /**
     * 流量告警配置
     */
    @SerializedName("flowAlerts")
    public FlowStatisticsConfig.FlowAlerts flowAlerts = new FlowStatisticsConfig.FlowAlerts();

    /**
     * Read from the top-level JSON key "platformOnly", not from the field name. Fields without an
     * initializer default to 0, false or null, so brandList stays null unless the JSON supplies
     * the array. The JSON key for recordDowngradeDelay is spelled "recordDwongradeDelay" and must
     * be sent that way.
     */
    public static class PlatformConfig {

        /**
         * 采集音频采样率
         */
        @SerializedName("captureAudioSampleRate")
        public int captureAudioSampleRate;

        /**
         * Default Audio Source
         */
        @SerializedName("audioSource")
        public int audioSource = 1;

        /**
         * 过滤空语音开关 true为打开
         */
        @SerializedName("filterEmptyAudioOpen")
        public boolean filterEmptyAudioOpen;

        /**
         * 录音升级阈值
         */
        @SerializedName("recordUpgradeThreshold")
        public int recordUpgradeThreshold;

        /**
         * 录音降级延迟
         */
        @SerializedName("recordDwongradeDelay")
        public int recordDowngradeDelay;

        /**
         * URL 上报重试次数
         */
        @SerializedName("urlReportRetryCount")
        public int urlReportRetryCount;

        /**
         * 是否打开 carrier
         */
        @SerializedName("isOpenCarrier")
        public boolean isOpenCarrier = true;

        /**
         * cat 上报是否启用时间间隔
         */
        @SerializedName("catReportTimeInterval")
        public boolean catReportTimeInterval = true;

        /**
         * 是否打开权限判断
         */
        @SerializedName("isOpenJudgePermission")
        public boolean isOpenJudgePermission = false;

        /**
         * 异常设备品牌列表
         */
        @SerializedName("abnormalDeviceBrands")
        public List<String> brandList;
        /**
         * 是否检查异常设备品牌
         */
        @SerializedName("brandCheckEnabled")
        public boolean brandCheckEnabled;
        /**
         * 是否打开 cat 上报
         */
        @SerializedName("isOpenCat")
        public boolean openCat = true;
        /**
         * 是否打开上报
         */
        @SerializedName("reportEnabled")
        public boolean reportEnabled = true;
        /**
         * 采集声道配置与采样格式，0 为采集端默认
         */
        @SerializedName("channelConfig")
        public int channelConfig = 16;
        /**
         * Shares the comment above with channelConfig; that comment gives 0 as the capture side's
         * default, while the initializers here set nonzero values.
         */
        @SerializedName("audioFormat")
        public int audioFormat = 2;

        /**
         * The default of 10240 applies when the JSON omits socketBufferSize; this class states no
         * unit.
         */
        @SerializedName("socketBufferSize")
        public int socketBufferSize = 10240;

        /**
         * 音频焦点策略开关
         */
        @SerializedName("focusPolicyOpen")
        public boolean focusPolicyOpen = false;

        /**
         * 录音源降级开关
         */
        @SerializedName("recordSourceDowngrade")
        public boolean recordSourceDowngrade = true;

    }

    /**
     * Object under the top-level "flowStatisticsConfig" key. FlowAlerts is declared inside it but
     * is read from RtmpConfig's own top-level "flowAlerts" key, not from within this object.
     */
    public static class FlowStatisticsConfig {

        @SerializedName("totalSwitch")
        public boolean totalSwitch = true;

        /**
         * Defaults to 5 when the key is absent; this class states no unit.
         */
        @SerializedName("flowFlushInterval")
        public int flowFlushInterval = 5;

        /**
         * flowSwitch and trafficSwitch use identical inner key names, so a JSON sender must nest
         * each switch under the right parent, and their defaults differ.
         */
        @SerializedName("flowSwitch")
        public FlowSwitch flowSwitch = new FlowSwitch();

        @SerializedName("trafficSwitch")
        public TrafficSwitch trafficSwitch = new TrafficSwitch();

        /**
         * Alerting defaults to on, with thresholds of 250 for normal and 1128 for fatal, unless
         * the JSON overrides them.
         */
        public static class FlowAlerts {

            @SerializedName("isSwitchOn")
            public boolean isSwitchOn = true;

            @SerializedName("normalThreshold")
            public int normalThreshold = 250;

            @SerializedName("fatalThreshold")
            public int fatalThreshold = 1128;
        }

        /**
         * Every switch defaults to true, so each category stays on unless the JSON turns it off.
         */
        public static class FlowSwitch {

            @SerializedName("apiSwitch")
            public boolean apiSwitch = true;

            @SerializedName("rtmpSwitch")
            public boolean rtmpSwitch = true;

            @SerializedName("aacSwitch")
            public boolean aacSwitch = true;

            @SerializedName("carrierSwitch")
            public boolean carrierSwitch = true;

            @SerializedName("snifferSwitch")
            public boolean snifferSwitch = true;

            @SerializedName("catSwitch")
            public boolean catSwitch = true;
        }

        /**
         * Same keys as FlowSwitch, but only rtmpSwitch and aacSwitch default to true; apiSwitch,
         * carrierSwitch, snifferSwitch and catSwitch start as false.
         */
        public static class TrafficSwitch {

            @SerializedName("apiSwitch")
            public boolean apiSwitch = false;

            @SerializedName("rtmpSwitch")
            public boolean rtmpSwitch = true;

            @SerializedName("aacSwitch")
            public boolean aacSwitch = true;

            @SerializedName("carrierSwitch")
            public boolean carrierSwitch = false;

            @SerializedName("snifferSwitch")
            public boolean snifferSwitch = false;

            @SerializedName("catSwitch")
            public boolean catSwitch = false;
        }
    }
}
