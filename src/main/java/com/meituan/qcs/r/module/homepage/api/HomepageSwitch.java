package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.config.workbenconfig.WorkbenchSwitch;

/**
 * The home page's switches: whether the new home page (the workbench) runs, and the status
 * beyond registration and audit that the account status page is opened with.
 */
public final class HomepageSwitch {

    private HomepageSwitch() {
    }

    public static boolean isEnabled() {
        return WorkbenchSwitch.isEnabled();
    }

    /** The driver's ban status; 0 without a status. */
    public static int getStatusExtra(DriverStatus driverStatus) {
        return driverStatus == null ? 0 : driverStatus.newBanStatus;
    }
}
