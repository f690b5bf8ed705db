/*
 * Listener contract for location transport events; onUploaded receives the result code of each
 * upload attempt.
 */
package com.meituan.qcs.rider.service.transport;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.meituan.qcs.android.location.client.QcsLocation;

import java.util.List;

public interface UploadCallback {
    void onLocation(Pair<QcsLocation, QcsLocation> location);

    void onLocations(@Nullable List<Pair<QcsLocation, QcsLocation>> locations);

    /**
     * Given the WS response code, or -1 when no response arrived.
     */
    void onUploaded(int responseCode);
}
