/*
 * Declares the reactive inputs behind location-state uploading. These are streams for app
 * foreground, location readiness, network, GPS, power saving and service running, plus location
 * pairs. Several BehaviorSubjects both carry a switch and accept new values pushed by callers.
 * isUploadActive gives a synchronous yes or no alongside the uploadStateSubject stream.
 */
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
    rx.Observable<Boolean> observeAppForeground();

    @NonNull
    rx.Observable<Boolean> observeLocationReady();

    @NonNull
    rx.Observable<Boolean> observeNetworkConnected();

    @NonNull
    rx.Observable<Boolean> observeGpsEnabled();

    @NonNull
    rx.Observable<Boolean> observePowerSaving();

    @NonNull
    rx.Observable<Boolean> observeServiceRunning();

    /**
     * 对外提供是否上报的开关设置
     */
    @NonNull
    rx.subjects.BehaviorSubject<Boolean> uploadEnabledSubject();

    /**
     * 是否上报状态
     */
    @NonNull
    rx.subjects.BehaviorSubject<Boolean> uploadStateSubject();

    boolean isUploadActive();

    /**
     * 定位是否开始的开关
     */
    @NonNull
    rx.subjects.BehaviorSubject<Boolean> locationUploadSubject();

    @NonNull
    rx.Observable<Pair<QcsLocation, QcsLocation>> observeLocationPair();

    @NonNull
    rx.Observable<List<Pair<QcsLocation, QcsLocation>>> observeLocationPairs();

    @NonNull
    rx.subjects.BehaviorSubject<Boolean> stateChangeSubject();

}
