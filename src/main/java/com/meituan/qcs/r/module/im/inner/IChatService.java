package com.meituan.qcs.r.module.im.inner;

import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.GroupChatInfo;
import com.meituan.qcs.r.module.im.inner.model.MessageListResult;
import com.meituan.qcs.r.module.im.inner.model.PassengerInfo;
import com.meituan.qcs.r.module.im.inner.model.UserChatInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * 订单聊天会话相关服务API定义
 */
public interface IChatService {

    /**
     * 获取司机信息。
     */
    @GET("v1/rider/getDriverInfo")
    Observable<DriverInfo> getDriverInfo();

    /**
     * 行程聊天会话元信息。
     * @param orderId 订单id
     */
    @GET("chat/getTripChatMetaInfo")
    Observable<ChatSessionInfo> getTripChatMetaInfo(@Query("orderId") String orderId);

    /**
     * 获取单聊信息。
     */
    @GET("chat/getUserChatMetaInfo")
    Observable<UserChatInfo> getImUserChatInfo(@Query("imId") long imId);

    /**
     * 获取群信息。
     */
    @GET("chat/getGroupChatMetaInfo")
    Observable<GroupChatInfo> getImGroupChatInfo(@Query("groupId") long groupId);

    /**
     * 获取乘客聊天信息。
     */
    @GET("chat/getPassengerChatMetaInfo")
    Observable<PassengerInfo> getPassengerChatMetaInfo(@Query("passengerChatUid") long passengerChatUid);

    /**
     * 设置聊天用户信息。
     */
    @Headers("Content-Type: application/json")
    @POST("chat/setChatUserInfo")
    Observable<Object> setChatUserInfo();

    /**
     * 上报端上聊天事件。
     */
    @FormUrlEncoded
    @POST("chat/reportMobileChatEvent")
    Observable<Object> reportMobileChatEvent(@Field("orderId") String orderId,
            @Field("orderStatus") int orderStatus,
            @Field("mobileBrand") String mobileBrand,
            @Field("mobileSeries") String mobileSeries);

    /**
     * 获取订单中插入的IM消息列表。
     */
    @GET("v1/im/list")
    Observable<MessageListResult> getInsertImMsg(@Query("orderId") String orderId, @Query("type") String type);
}
