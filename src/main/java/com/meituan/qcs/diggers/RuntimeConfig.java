package com.meituan.qcs.diggers;

/**
 * Runtime settings carried along with {@link DiggersRuntime} inside one process.
 */
class RuntimeConfig {
}
