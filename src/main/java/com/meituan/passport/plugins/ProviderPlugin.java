/*
 * Marker interface extending PluginBase that declares no members of its own.
 */
package com.meituan.passport.plugins;

public interface ProviderPlugin extends PluginBase {
}
