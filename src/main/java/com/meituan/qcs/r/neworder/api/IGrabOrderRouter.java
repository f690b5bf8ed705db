/*
 * Declares a route that opens the grab-order page for an acceptable order.
 */
package com.meituan.qcs.r.neworder.api;

import android.content.Context;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

public interface IGrabOrderRouter {

    void openGrabOrder(Context context, AcceptableOrder order);
}
