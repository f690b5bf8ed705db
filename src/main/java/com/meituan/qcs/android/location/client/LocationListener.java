package com.meituan.qcs.android.location.client;

import android.support.annotation.NonNull;

/**
 * Receives the fixes of a location request.
 */
public interface LocationListener {

    void onLocationChanged(@NonNull QcsLocation location);
}
