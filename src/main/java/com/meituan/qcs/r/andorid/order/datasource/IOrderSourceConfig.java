package com.meituan.qcs.r.andorid.order.datasource;

/**
 * Order-source switch handed in by the host: true sends order pushes and real-time polling to the
 * Dart (Flutter) order center, false keeps them on the native one.
 */
public interface IOrderSourceConfig {

    boolean isOrderSourceEnabled();
}
