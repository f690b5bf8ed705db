package com.meituan.passport.plugins;

/**
 * The host's verification plugin; the passport keeps the first one set.
 */
public interface VerifyPlugin {
}
