package com.meituan.qcs.r.service.api;

import android.content.Context;

import com.meituan.qcs.android.location.client.QcsLocation;

/**
 * Starts and stops the on-road service, and hands it the navigation's fixes.
 */
public interface IOnroadServiceInterface {

    void startService(Context context);

    void stopService(Context context);

    void onLocationChanged(QcsLocation location);
}
