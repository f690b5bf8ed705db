/*
 * Supplies the host app's Application, channel id, name and numeric type.
 */
package com.meituan.banma.base.common;

import android.app.Application;

//App的相关信息
public interface AppInfoProvider {
    Application getApplication();

    String getChannelId();

    String getAppName();

    int getAppType();
}
