package com.meituan.android.yoda.plugins;

/**
 * The host's hook into the verification: the host sets one through {@link PluginConfig}, and the
 * first one set stays.
 */
public interface VerifyHook {
}
