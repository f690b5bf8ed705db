/*
 * Holds the tunnel settings as a mutable bean: private fields with getters and setters, plus some
 * public fields read and written directly, all with defaults set at construction.
 * OkHttpTunnel.setConfig reads the cache, timeout, connection pool, CDN recovery and DNS values
 * once while building its OkHttpClient, so changing them later does not touch a client already
 * built. bizId is the exception: it is read through the captured config each time a call's event
 * listener is created. Durations are plain longs read in the static timeUnit, milliseconds by
 * default.
 */
package com.sankuai.statictunnel.Tunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TunnelConfig {

    /**
     * Mutable static, and it only seeds metricUploadSamplingRate when a config is constructed.
     */
    public static float defaultSamplingRate = 0.1f;

    /**
     * 100 * 1024 = 102400 KB, which OkHttpTunnel turns into 104857600 bytes.
     */
    public static final int defaultCacheSizeKB = 100 * 1024;//100M

    /**
     * Shared by every config; OkHttpTunnel passes it for all timeouts and the keep-alive time, so
     * changing it reinterprets all those numbers.
     */
    public static TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    // 必备配置

    private String cachePath = "";//本地缓存的文件夹路径

    /**
     * 0 or less means OkHttpTunnel builds no disk cache.
     */
    private int cacheSizeKB = defaultCacheSizeKB;//本地缓存大小,单位:KB,默认100M

    /**
     * 60 seconds expressed as 60000 ms to match timeUnit.
     */
    private long connectTimeout = TimeUnit.SECONDS.toMillis(60);//connect接口超时时间设置

    private long readTimeout = TimeUnit.SECONDS.toMillis(60);//读超时时间设置

    private long writeTimeout = TimeUnit.SECONDS.toMillis(60);//写超时时间设置

    /**
     * 0 is passed to OkHttp as no limit on the whole call.
     */
    private long callTimeout = 0L;

    private int maxDownloadConcurrent = 5;//下载的最大并发任务数

    /**
     * Public field with no getter, set and read directly.
     */
    public int maxUploadConcurrent = 5;

    public int dispatcherMaxConcurrent = 3;//Dispatcher的最大并发任务数

    /**
     * Passed with keepAliveDuration to the OkHttp ConnectionPool.
     */
    private int maxIdleConnections = 8;

    private long keepAliveDuration = TimeUnit.SECONDS.toMillis(300);

    private boolean httpToHttps = true;

    private boolean useCDNRecovery = true;// 是否启用CDN容灾

    private boolean useHttpDNS = true;// 是否启用httpDNS

    private boolean raptorUpload = true;

    /**
     * When set, resolved addresses are sorted so IPv4 comes before IPv6.
     */
    private boolean ipv4First = true;// ipv4优先

    /**
     * 请求cdn容灾接口时用的key
     */
    private List<String> cdnRecoveryKeyList = Collections.singletonList("network_tool_image_config");

    private int raptorSamplingRate = 10;//raptor上传日志时的采样率

    /**
     * Used as the event listener tag for calls when y.a returns true for the tunnel's current base
     * URL.
     */
    private String bizId = "";// 业务标识，可选

    private boolean useJarvis = false;// 是否使用jarvis

    /**
     * 重试：配置重试的状态码
     */
    private List<String> retryCodeList = new ArrayList<>();


    //可选配置
    /**
     * 上报检查任务的报警的采样频率
     */
    public float metricUploadSamplingRate = defaultSamplingRate;
    /**
     * 缓存的量
     */
    public int sizeLimitKB = 100 * 1024;
    /**
     * 进度更新阀值
     */
    public int progressCacheSizeKB = 50;
    /**
     * 上传进度更新阀值
     */
    public int progressUploadCacheSizeKB = 1024;
    /**
     * 是否支持下载优先队列，默认不使用
     */
    public boolean supportDownloadPriority = false;
    /**
     * 增加优先队列时候是否使用最新的队列，默认使用原来的
     */
    public boolean chooseSTPriorityQueue  = false;


    public TunnelConfig() {
    }

    /**
     * Returns this for chaining; an empty dir keeps the default cache folder under the app cache
     * directory, and a size of 0 or less turns the cache off.
     */
    public TunnelConfig setCache(String dir, int sizeKB) {
        this.cachePath = dir;
        this.cacheSizeKB = sizeKB;
        return this;
    }

    /**
     * Keeps cachePath and only zeroes the size, so a later setCache can turn the cache back on.
     */
    public void disableCache() {
        this.cacheSizeKB = 0;
    }

    public boolean getRaptorUpload() {
        return raptorUpload;
    }

    public void setRaptorUpload(boolean raptorUpload) {
        this.raptorUpload = raptorUpload;
    }

    /**
     * Stored without range checks; OkHttpClient.Builder rejects a negative duration when the
     * client is built.
     */
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setCallTimeout(long callTimeout) {
        this.callTimeout = callTimeout;
    }

    public void setMaxDownloadConcurrent(int maxDownloadConcurrent) {
        this.maxDownloadConcurrent = maxDownloadConcurrent;
    }

    /**
     * 是否使用 HttpDNS 解析域名
     */
    public void setUseHttpDNS(boolean useHttpDNS) {
        this.useHttpDNS = useHttpDNS;
    }

    public void setUseCDNRecovery(boolean useCDNRecovery) {
        this.useCDNRecovery = useCDNRecovery;
    }

    public boolean getUseCDNRecovery() {
        return useCDNRecovery;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getCacheSizeKB() {
        return cacheSizeKB;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public boolean getHttpToHttps() {
        return httpToHttps;
    }

    public void setHttpToHttps(boolean httpToHttps) {
        this.httpToHttps = httpToHttps;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public long getCallTimeout() {
        return callTimeout;
    }

    public int getMaxDownloadConcurrent() {
        return maxDownloadConcurrent;
    }

    public boolean getUseHttpDNS() {
        return useHttpDNS;
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    public void setMaxIdleConnections(int maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }

    public long getKeepAliveDuration() {
        return keepAliveDuration;
    }

    public void setKeepAliveDuration(long keepAliveDuration) {
        this.keepAliveDuration = keepAliveDuration;
    }

    public boolean getIpv4First() {
        return ipv4First;
    }

    public void setIpv4First(boolean ipv4First) {
        this.ipv4First = ipv4First;
    }

    public List<String> getCdnRecoveryKeyList() {
        return cdnRecoveryKeyList;
    }

    public void setCdnRecoveryKeyList(List<String> cdnRecoveryKeyList) {
        this.cdnRecoveryKeyList = cdnRecoveryKeyList;
    }

    public int getRaptorSamplingRate() {
        return raptorSamplingRate;
    }

    public void setRaptorSamplingRate(int raptorSamplingRate) {
        this.raptorSamplingRate = raptorSamplingRate;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public boolean getUseJarvis() {
        return useJarvis;
    }

    public void setUseJarvis(boolean useJarvis) {
        this.useJarvis = useJarvis;
    }

    public List<String> getRetryCodeList() {
        return retryCodeList;
    }

    public void setRetryCodeList(List<String> retryCodeList) {
        this.retryCodeList = retryCodeList;
    }

    /**
     * Defaults to 0 because the int field has no initializer.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 重试次数
     */
    private int retryCount;


    /**
     * Prints every instance field, including the public ones, but none of the static defaults.
     */
    @Override
    public String toString() {
        return "TunnelConfig{" +
                "cachePath='" + cachePath + '\'' +
                ", cacheSizeKB=" + cacheSizeKB +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", writeTimeout=" + writeTimeout +
                ", callTimeout=" + callTimeout +
                ", maxDownloadConcurrent=" + maxDownloadConcurrent +
                ", maxUploadConcurrent=" + maxUploadConcurrent +
                ", useCDNRecovery=" + useCDNRecovery +
                ", useHttpDNS=" + useHttpDNS +
                ", httpToHttps=" + httpToHttps +
                ", maxIdleConnections=" + maxIdleConnections +
                ", keepAliveDuration=" + keepAliveDuration +
                ", raptorUpload=" + raptorUpload +
                ", ipv4First=" + ipv4First +
                ", cdnRecoveryKeyList=" + cdnRecoveryKeyList +
                ", raptorSamplingRate=" + raptorSamplingRate +
                ", bizId='" + bizId + '\'' +
                ", useJarvis=" + useJarvis +
                ", retryCodeList=" + retryCodeList +
                ", retryCount=" + retryCount +
                ", metricUploadSamplingRate=" + metricUploadSamplingRate +
                ", sizeLimitKB=" + sizeLimitKB +
                ", dispatcherMaxConcurrent=" + dispatcherMaxConcurrent +
                ", progressCacheSizeKB=" + progressCacheSizeKB +
                ", progressUploadCacheSizeKB=" + progressUploadCacheSizeKB +
                ", supportDownloadPriority=" + supportDownloadPriority +
                ", chooseSTPriorityQueue=" + chooseSTPriorityQueue +
                '}';
    }
}
