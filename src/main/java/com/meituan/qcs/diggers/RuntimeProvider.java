package com.meituan.qcs.diggers;

/**
 * Gives the runtime information that the app process last sent.
 */
interface RuntimeProvider {
    DiggersRuntime getDiggersRuntime();
}
