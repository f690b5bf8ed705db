/*
 * Sends the driver's status over the WebSocket API each time uploadStatus is called, building a
 * message with status 1 and the current time from ServerClock. The request runs synchronously on
 * the caller's thread. A null or unsuccessful response and any exception are only logged at debug
 * level, so callers never see a failure.
 */
package com.meituan.qcs.r.driverrest;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.xchannel.model.DriverStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;

/**
 * description:WebSocket的播报发送者
 */
public class RestStatusWebSocketProducer implements RestStatusProducer {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * 打印标记
     */
    private static final String TAG = "RestStatusWebSocketProducer";

    private NetworkApi driverRestApi;

    public RestStatusWebSocketProducer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9e0acb707540e379d20616492cfd7c1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9e0acb707540e379d20616492cfd7c1b");
            return;
        }
        driverRestApi = NetworkServiceSingleton.getInstance();
    }

    /**
     * description:播报
     */
    @Override
    public void uploadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8762f0dc42ffff9d4dafc5e8c00d4db4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8762f0dc42ffff9d4dafc5e8c00d4db4");
            return;
        }
        DriverStatus.Status.Builder status = DriverStatus.Status.newBuilder();
        status.setStatus(1);
        status.setTimeStamp(ServerClock.currentTimeMillis());
        Response<Object> response = null;
        try {
            // execute() blocks until the response arrives, and the API interface is rebuilt from
            // driverRestApi on every call.
            response = driverRestApi.create(IDriverRestWsApi.class).uploadDriverStatus(status.build()).execute();
            if (response == null || !response.isSuccessful()) {
                Logger.debug(TAG, "uploadDriverStatus by ws failed");
            }
        } catch (Exception e) {
            // Catching every exception keeps a failed upload from escaping into a scheduled poll
            // task, where an uncaught exception would end the fixed-rate schedule.
            Logger.debug(TAG, "exception:" + e);
        }

    }
}
