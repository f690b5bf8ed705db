/*
 * Start, stop and enable switches for a driver's location-upload state.
 */
package com.meituan.qcs.r.service.api;

/**
 * 标记司机是否处于位置上报状态
 */
public interface IUploadLocMonitor {
    void startUploadLoc();

    void setUploadLocEnabled(boolean enabled);

    void stopUploadLoc();
}
