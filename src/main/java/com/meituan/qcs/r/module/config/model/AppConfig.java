package com.meituan.qcs.r.module.config.model;

/**
 * The legacy app's config, as the config module loads it under the host's config path.
 */
public class AppConfig {
    public boolean driverRestEnabled;
    public boolean xChannelEnabled;
    public Operator operator;
}
