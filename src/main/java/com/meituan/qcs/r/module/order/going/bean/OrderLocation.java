package com.meituan.qcs.r.module.order.going.bean;

import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;

/**
 * The driver's position as an order in progress reports it: the same fields as the order
 * center's location (coordinates, accuracy, address, direction, provider, time, SDK).
 */
public class OrderLocation extends LocationInfo {
}
