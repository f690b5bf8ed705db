/*
 * Declares the HTTP GET calls the organization chat code makes, as Retrofit-style annotated
 * methods that each return an rx Observable of the parsed response. Each parameter is sent under
 * its @Query name, so getGroupAnnouncement(42) requests queryGroupAnnouncement with imGroupId=42.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize.api;

import com.meituan.qcs.r.module.im.inner.model.DriverPhoneInfo;
import com.meituan.qcs.r.module.im.inner.model.DriverServiceStatus;
import com.meituan.qcs.r.module.im.inner.model.NoticeInfo;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IOrganizeChatService {

    /**
     * 获取虚拟司机号码
     */
    @GET("organization/getVirtualPhoneNumber")
    Observable<DriverPhoneInfo> getVirtualPhoneNumber(@Query("fromId") String myImId,
                                                                     @Query("toId") String driverImId);


    /**
     * 获取调度群公告
     */
    @GET("qcs/driversupply/fleetapi/im/queryGroupAnnouncement")
    Observable<NoticeInfo> getGroupAnnouncement(@Query("imGroupId") long groupId);


    /**
     * 获取司机状态信息
     */
    @GET("organization/getServiceStatus")
    Observable<DriverServiceStatus> getDriverServiceStatusInfo(@Query("imId") String imUid);


    /**
     * The user id goes out as a long here, while getDriverServiceStatusInfo sends its id as a
     * String. The response is declared as a bare String, not as a model type.
     */
    @GET("organization/getUserDetailUrl")
    Observable<String> getUserDetailUrl(@Query("imId")long imId);

    @GET("organization/getGroupDetailUrl")
    Observable<String> getGroupDetailUrl(@Query("groupId")long groupId);

}
