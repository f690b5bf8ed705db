package com.meituan.qcs.r.module.dev;

import com.meituan.qcs.r.module.dev.api.IDevData;
import com.meituan.qcs.r.module.dev.api.bean.DevHornConfig;

import java.util.List;

public class DevDataImpl implements IDevData {
    @Override
    public rx.Observable<DevHornConfig> observeHornConfig() {
        // Streams come straight from the HornConfigManager singleton and carry whatever Horn
        // callbacks deliver.
        return HornConfigManager.getInstance().observeConfigs();
    }

    @Override
    public rx.Observable<DevHornConfig.SceneMock> observeSceneMocks() {
        return HornConfigManager.getInstance().observeDebugItems();
    }

    @Override
    public List<DevHornConfig> getHornConfigs() {
        // Always two entries, QA config first, then RD config.
        return HornConfigManager.getInstance().getDebugConfigs();
    }
}
