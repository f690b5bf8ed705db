/*
 * Supplies debug Horn configuration as Rx streams of whole configs or single scene mocks, and as a
 * current list.
 */
package com.meituan.qcs.r.module.dev.api;

import com.meituan.qcs.r.module.dev.api.bean.DevHornConfig;

import java.util.List;

/**
 * 数据接口
 */
public interface IDevData {

    rx.Observable<DevHornConfig> observeHornConfig();

    rx.Observable<DevHornConfig.SceneMock> observeSceneMocks();

    List<DevHornConfig> getHornConfigs();
}
