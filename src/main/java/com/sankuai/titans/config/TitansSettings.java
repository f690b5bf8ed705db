/*
 * Root settings object that ConfigManager.getConfig parses. Only @Expose fields are read, each
 * from the JSON key equal to its field name; nested sections start as fresh instances, so a
 * missing section keeps its default, while enabled defaults to false and both lists to null.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TitansSettings {

    @Expose
    public boolean enabled;
    @Expose
    public List<String> keyList;
    @Expose
    public List<String> extraList;
    @Expose
    public ConfigApplier fileConfig = new ConfigApplier();
    @Expose
    public BridgeConfig bridgeConfig = new BridgeConfig();
    @Expose
    public CacheConfig cacheConfig = new CacheConfig();
    @Expose
    public ResourceConfig resourceConfig = new ResourceConfig();
    @Expose
    public netDisconnected prefetchConfig = new netDisconnected();
    @Expose
    public ServiceReadyTask packageConfig = new ServiceReadyTask();
    @Expose
    public orderGoing offlineConfig = new orderGoing();
    @Expose
    public PackagesPreparedTask monitorConfig = new PackagesPreparedTask();
    @Expose
    public vdrConnected sessionConfig = new vdrConnected();
}
