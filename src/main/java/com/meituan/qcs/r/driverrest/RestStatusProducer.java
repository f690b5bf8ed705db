/*
 * One operation: send out the current status when called.
 */
package com.meituan.qcs.r.driverrest;

/**
 * description:状态播报者
 */
public interface RestStatusProducer {
    void uploadStatus();
}
