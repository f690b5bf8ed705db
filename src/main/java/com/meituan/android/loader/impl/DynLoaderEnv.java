package com.meituan.android.loader.impl;

import android.content.Context;

/**
 * What the dynamic loader asks the host app about the current user and build.
 */
public interface DynLoaderEnv {

    long getUserId(Context context);

    String getAppVersion(Context context);

    String getChannel(Context context);

    String getUuid(Context context);
}
