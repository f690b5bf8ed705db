package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.bean.user.DriverStatus;

import java.util.Map;

import rx.Observable;

/**
 * The native home page as the Flutter home page uses it: driver status and info, work status
 * polling, pushes and order recovery.
 */
public interface IHomePageFlutterService {

    void recoverOrderNotice(Map arguments);

    Observable<DriverStatus> getDriverStatus();

    Observable<DriverInfo> getDriverInfo();

    void stopCheckWorkStatus();

    void startCheckWorkStatus();

    void notifyCallback();

    Observable<Object> getPushMessages();

    void finishOrderByCC(Map orderInfoMap);

    String getFlavor();

    void release();
}
