package com.meituan.qcs.r.module.detection.config;

/**
 * What the host app tells the detection module.
 */
public interface IDetectionModuleConfig {

    /**
     * @return the playing priority of the detection voice prompts
     */
    int getDetectionPriority();
}
