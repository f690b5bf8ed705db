/*
 * Plain holder of an order id with start and end times, which toString prints on one line.
 */
package com.meituan.qcs.r.module.xvoice.model;

/**
 * @ClassName: RecordInfo
 */
public class RecordInfo {
    public String orderId;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "RecordInfo{" +
                "orderId='" + orderId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
