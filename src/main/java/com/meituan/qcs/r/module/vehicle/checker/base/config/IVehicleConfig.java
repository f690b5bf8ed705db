/*
 * Supplies the vehicle checker's stability level, expected to be one of the StableLevel values 1
 * to 3.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IVehicleConfig {

    /** 稳定等级 : 低 , 中 , 高 */
    @Retention(value = RetentionPolicy.SOURCE)
    @interface StableLevel {
        int LOW = 1;
        int MIDDLE = 2;
        int HIGH = 3;
    }

    int getStableLevel();
}
