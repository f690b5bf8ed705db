package com.alletec.leaklink.analysis;

/**
 * Receives what MemoryMonitorManager finds: sizes are used Java heap in MB.
 */
public interface AnalysisCallback {
    void onResult(String oomInfo, String threadOomInfo, String givenNameInfo, String fdLinkInfo);

    void onMemoryUpdate(float sizeMb);

    void onThresholdReached(float sizeMb, int memoryLimitMb);
}
