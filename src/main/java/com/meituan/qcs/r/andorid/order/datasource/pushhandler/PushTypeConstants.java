package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

/**
 * 推送类型的常量值
 */
public class PushTypeConstants {

    /**
     * 改变起点
     */
    public static final String DEPARTURE_TYPE = "changeDeparture";

    /**
     * 改变终点
     */
    public static final String DESTINATION_TYPE = "ChangeDestination";

    /**
     * 乘客路线
     */
    public static final String ROUTE_TYPE = "passengerRoute";

}
