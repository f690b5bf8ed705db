package com.meituan.passport.plugins;

/**
 * The common type of the plugins that the app hands the passport.
 */
public interface PluginBase {
}
