package com.meituan.qcs.xchannel.config;

/**
 * Marks a model that the channel's settings are read from (ConfigModel, filled from Horn).
 */
public interface ConfigSource {
}
