/*
 * Contract to open the system notification settings and switch notifications on or off.
 */
package com.meituan.qcs.r.module.homepage.interfaces;

/**
 * 通知推送工具类（提供跳转系统通知栏开关的方法）
 */

public interface INotificationUtils {

    void openNotificationSettings();

    void setNotificationEnabled(boolean isEnabled);
}
