/*
 * Callback interface through which a page supplies its screen information as JSON and its current
 * module names.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import java.util.List;

public interface DiagnoseInfoProvider {

    /**
     * 在此方法中组装屏幕信息
     *
     * @return 屏幕信息json
     */
    String getScreenInfo();

    /**
     * 获取当前模块名称
     *
     * @return cube模块名列表
     */
    List<String> getModuleNames();

    /**
     * Interface fields are implicitly public static final, so implementers can use this key
     * unqualified.
     */
    public static final String MODULE_IN_SCREEN_INFO_KEY = "CUBE_MODULE_IN_SCREEN_INFO";
}
