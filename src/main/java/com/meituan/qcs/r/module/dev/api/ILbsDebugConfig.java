/*
 * Contract for location debugging: chosen map and location SDK codes, readable now or as Rx
 * streams, stored mock location and navigation strings, and applying a mock location request.
 */
package com.meituan.qcs.r.module.dev.api;

import com.meituan.qcs.r.module.dev.api.bean.MockLocData;

public interface ILbsDebugConfig {

    int getMapSdk();

    void setMapSdk(int sdk);

    void applyMockLocation(MockLocData data);

    void setMockLocInfo(String info);

    rx.Observable<Integer> observeMapSdk();

    void setLocSdk(int sdk);

    void setMockNaviConfig(String navInfo);

    int getLocSdk();

    rx.Observable<Integer> observeLocSdk();

    String getMockLocInfo();

    String getMockNaviConfig();
}
