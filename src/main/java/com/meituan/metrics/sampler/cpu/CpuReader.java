package com.meituan.metrics.sampler.cpu;

/** Reads how much of the CPU the app's process uses now (percent), or a negative value when it can't. */
public interface CpuReader {
    double readCpuUsage() throws Throwable;
}
