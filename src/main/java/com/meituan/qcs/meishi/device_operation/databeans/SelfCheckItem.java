package com.meituan.qcs.meishi.device_operation.databeans;

/**
 * The self checks that the device can run.
 */
public enum SelfCheckItem {
    HARD_WARE_CHECK,
    SOS_CHECK,
    ACC_CHECK
}
