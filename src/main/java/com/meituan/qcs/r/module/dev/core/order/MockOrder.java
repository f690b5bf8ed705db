/*
 * Holds the fields of one fake order and turns them into three app beans: a realtime status
 * update, a full order record, and an order the driver can accept. New instances start with status
 * 3, GRAB dispatch and a fixed passenger phone, and the caller fills in the rest. isValid checks
 * the fields that buildOrderInfo and buildAcceptableOrder dereference, so it should pass before
 * either is called.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.bean.order.pay.PayInfo;
import com.meituan.qcs.r.module.bean.order.realtime.PassengerLocation;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.r.module.dev.core.LatLng;

/**
 * 模拟订单的数据对象
 */
public class MockOrder {

    /**
     * buildOrderInfo maps ASSIGN to 2 and any other value to 1, while buildAcceptableOrder passes
     * the string through unchanged.
     */
    static final String GRAB_TYPE = "GRAB";
    static final String ASSIGN_TYPE = "ASSIGN";

    public String orderId;
    int orderStatus = 3;
    String dispatchType = GRAB_TYPE;
    String passengerPhone = "12210240000";

    LatLng departure;
    String departureName;
    String departurePoiId;

    /**
     * Optional; when it is null, the realtime order carries no passenger location and
     * DebugOrderStore clears its saved passenger.
     */
    LatLng passengerLocation;
    LatLng destination;
    String destinationName;
    String destinationPoiId;


    MockOrder() {
    }

    /**
     * The id must be non-empty and shorter than four characters, so "123" passes and "1234" fails.
     * Both endpoints and their names must also be set. POI ids and the passenger location are not
     * checked.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(orderId) && orderId.length() < 4
                && departure != null && !TextUtils.isEmpty(departureName)
                && destination != null && !TextUtils.isEmpty(destinationName);
    }

    /**
     * A passenger location is attached only when one is set. Its timestamp is taken from
     * ServerClock at build time, and its direction is fixed at 45 degrees.
     */
    RealtimeOrderInfo buildRealtimeOrder() {
        RealtimeOrderInfo realtimeOrderInfo = new RealtimeOrderInfo();
        realtimeOrderInfo.orderId = orderId;
        realtimeOrderInfo.orderStatus = orderStatus;
        realtimeOrderInfo.showPassengerLocationDistanceThreshold = 5000;
        if (passengerLocation != null) {
            realtimeOrderInfo.passengerLocation = new PassengerLocation();
            realtimeOrderInfo.passengerLocation.timestamp = ServerClock.currentTimeMillis();
            realtimeOrderInfo.passengerLocation.latitude = passengerLocation.latitude;
            realtimeOrderInfo.passengerLocation.longitude = passengerLocation.longitude;
            realtimeOrderInfo.passengerLocation.direction = 45.0;
        }
        return realtimeOrderInfo;
    }

    OrderInfo buildOrderInfo() {
        OrderInfo info = new OrderInfo();
        info.orderId = orderId;
        info.orderStatus = orderStatus;
        // The deadline is five minutes (300000 ms) after build time, measured with the device
        // clock rather than ServerClock and stored as a decimal string.
        info.arriveDepDeadlineTimestamp = String.valueOf(System.currentTimeMillis() + 300_000L);
        info.passengerPhone = passengerPhone;
        // dispatchType must be non-null here, or equals would throw a NullPointerException.
        info.dispatchType = dispatchType.equals(ASSIGN_TYPE) ? 2 : 1;

        info.travelInfo = new TravelInfo();
        // Each detail field is the name with "-detail" appended.
        info.travelInfo.departureDetail = departureName + "-detail";
        info.travelInfo.departure = departureName;
        info.travelInfo.departureLat = departure.latitude;
        info.travelInfo.departureLong = departure.longitude;
        info.travelInfo.destinationDetail = destinationName + "-detail";
        info.travelInfo.destination = destinationName;
        info.travelInfo.destinationLat = destination.latitude;
        info.travelInfo.destinationLong = destination.longitude;

        info.payInfo = new PayInfo();
        info.payInfo.money = "10元(mock-money)";
        return info;
    }

    /**
     * Price and distance are fixed at 10 and 1000. departure and destination must be non-null, as
     * isValid checks.
     */
    AcceptableOrder buildAcceptableOrder() {
        AcceptableOrder acceptableOrder = new AcceptableOrder();
        acceptableOrder.orderId = orderId;
        acceptableOrder.source = "mock";
        acceptableOrder.price = 10;
        acceptableOrder.distance = 1000;
        acceptableOrder.passengerPhone = passengerPhone;
        acceptableOrder.departure = departureName;
        acceptableOrder.departureLat = departure.latitude;
        acceptableOrder.departureLng = departure.longitude;
        acceptableOrder.destination = destinationName;
        acceptableOrder.destinationLat = destination.latitude;
        acceptableOrder.destinationLng = destination.longitude;
        acceptableOrder.dispatchType = dispatchType;
        return acceptableOrder;
    }

}
