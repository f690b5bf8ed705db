package com.meituan.qcs.meishi.device_operation.databeans;

/**
 * The steps of the hardware check, in the order they run.
 */
public enum HardwareCheckType {
    SIM_CARD,
    SD_CARD,
    GPS,
    GYRO,
    GSENSOR
}
