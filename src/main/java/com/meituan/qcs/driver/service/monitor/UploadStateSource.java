package com.meituan.qcs.driver.service.monitor;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.meituan.qcs.android.location.client.QcsLocation;

import java.util.List;

/**
 * 上报状态元数据输入接口
 */
public interface UploadStateSource {

    @NonNull
    rx.c_2<Boolean> observeAppForeground();

    @NonNull
    rx.c_2<Boolean> observeLocationReady();

    @NonNull
    rx.c_2<Boolean> observeNetworkConnected();

    @NonNull
    rx.c_2<Boolean> observeGpsEnabled();

    @NonNull
    rx.c_2<Boolean> observePowerSaving();

    @NonNull
    rx.c_2<Boolean> observeServiceRunning();

    /**
     * 对外提供是否上报的开关设置
     */
    @NonNull
    rx.subjects.b<Boolean> uploadEnabledSubject();

    /**
     * 是否上报状态
     */
    @NonNull
    rx.subjects.b<Boolean> uploadStateSubject();

    /**
     * A point-in-time query, for callers that need the state without subscribing.
     */
    boolean isUploadActive();

    /**
     * 定位是否开始的开关
     */
    @NonNull
    rx.subjects.b<Boolean> locationUploadSubject();

    @NonNull
    rx.c_2<Pair<QcsLocation, QcsLocation>> observeLocationPair();

    /**
     * The list form of observeLocationPair, carrying several pairs in one emission.
     */
    @NonNull
    rx.c_2<List<Pair<QcsLocation, QcsLocation>>> observeLocationPairs();

    @NonNull
    rx.subjects.b<Boolean> stateChangeSubject();

}
