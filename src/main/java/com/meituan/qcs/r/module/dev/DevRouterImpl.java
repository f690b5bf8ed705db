/*
 * Implements IDevRouter by returning an explicit Intent for DevActivity built from the given
 * context; starting it is left to the caller.
 */
package com.meituan.qcs.r.module.dev;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.dev.api.IDevRouter;
import com.meituan.qcs.r.module.dev.ui.DevActivity;

public class DevRouterImpl implements IDevRouter {
    @NonNull
    @Override
    public Intent getDebugHomeIntent(@NonNull Context context) {
        return new Intent(context, DevActivity.class);
    }
}
