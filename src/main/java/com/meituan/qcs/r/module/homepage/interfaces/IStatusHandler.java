/*
 * Contract with one handler per status: online, offline, busy, idle and error.
 */
package com.meituan.qcs.r.module.homepage.interfaces;

/**
 * 打点 等操作
 */
public interface IStatusHandler {

    void handleOnline();

    void handleOffline();

    void handleBusy();

    void handleIdle();

    void handleError();
}
