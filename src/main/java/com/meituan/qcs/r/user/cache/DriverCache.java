/*
 * Contract for storing one driver object and reading it back.
 */
package com.meituan.qcs.r.user.cache;

import com.meituan.qcs.r.user.bean.QcsDriver;

public interface DriverCache {

    void saveDriver(QcsDriver driver);

    QcsDriver getDriver();
}
