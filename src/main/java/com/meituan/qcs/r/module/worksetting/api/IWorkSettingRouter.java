/*
 * Declares a route that opens work settings from a fragment, expecting a result.
 */
package com.meituan.qcs.r.module.worksetting.api;

import android.support.v4.app.Fragment;

public interface IWorkSettingRouter {

    void openWorkSetting(Fragment fragment,int requestCode);
}
