/*
 * Only builds the debug home screen's Intent; starting it is left to the caller.
 */
package com.meituan.qcs.r.module.dev.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Opens the developer screens.
 */
public interface IDevRouter {
    @NonNull
    Intent getDebugHomeIntent(@NonNull Context context);
}
