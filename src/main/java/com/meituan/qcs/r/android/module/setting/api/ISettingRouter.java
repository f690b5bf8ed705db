package com.meituan.qcs.r.android.module.setting.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Lets other modules open the settings module's screens without naming their classes.
 */
public interface ISettingRouter {

    @NonNull
    Intent getAboutIntent(@NonNull Context context);
}
