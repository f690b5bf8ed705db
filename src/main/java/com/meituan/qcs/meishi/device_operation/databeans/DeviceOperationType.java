package com.meituan.qcs.meishi.device_operation.databeans;

/**
 * The device makers whose camera and connection managers the device operation layer can use.
 */
public enum DeviceOperationType {
    MEITUAN
}
