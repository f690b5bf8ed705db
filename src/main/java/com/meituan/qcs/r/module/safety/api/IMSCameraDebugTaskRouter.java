/*
 * Declares a router that builds an Intent for a camera debug task from a given Context, and never
 * returns null.
 */
package com.meituan.qcs.r.module.safety.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public interface IMSCameraDebugTaskRouter {

    @NonNull
    Intent createDebugTaskIntent(@NonNull Context context);
}
