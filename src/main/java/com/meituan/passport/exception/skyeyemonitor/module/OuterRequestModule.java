/*
 * Sends two Skyeye events with no extra data under biz_passport and outer_request:
 * normal_login_init goes out as a failure with an empty message, and normal_login_not_init as a
 * success.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

public class OuterRequestModule implements LoginMonitorModule {


    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "outer_request";
    }

    public void reportNormalLoginInit() {
        SkyeyeReporter.reportFailure(getBizName(), getModuleName(), "normal_login_init", "", null);
    }

    public void reportNormalLoginNotInit() {
        SkyeyeReporter.reportSuccess(getBizName(), getModuleName(), "normal_login_not_init", null);
    }

}
