/*
 * Contract for a recording component. It is started with a context, app info and VoiceOptions, and
 * is then paused, resumed or released. It is also told of order changes, location updates, detect
 * events and order ends, besides the stop, setWorking and handleOrderInfo it inherits.
 */
package com.meituan.qcs.r.module.xvoice.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.xvoice.api.VoiceOptions;
import com.meituan.qcs.r.module.xvoice.facade.IRecordPermissionResultCallback;
import com.meituan.rtmp.base.interfaces.AppInfo;

public interface VoiceRecordBiz extends VoiceBiz {

    /**
     * options must not be null; it supplies the enable flag, audio configuration and duration
     * bounds.
     */
    void start(Context context, AppInfo appInfo, @NonNull VoiceOptions options);

    void setPermissionCallback(IRecordPermissionResultCallback callback);

    void pause();

    void resume();

    void release();

    void onOrderChanged(final String orderId);

    void onLocationUpdate(final String orderId, final String latitude, final String longitude, final String locType);

    void onDetectEvent(@NonNull final String messageType,
                       final String orderId,
                       final String eventParams,
                       final String time,
                       final String locInfo);

    void onOrderEnd(@NonNull final String orderUniqueId);
}
