/*
 * Map settings contract with one added call that reapplies the configuration.
 */
package com.meituan.qcs.android.navi.tencent;

import com.meituan.qcs.android.navi.base.NaviMapSettings;

public interface TencentNaviViewSetting extends NaviMapSettings {

    /**
     * 刷新配置
     */
    void refreshSettings();

}
