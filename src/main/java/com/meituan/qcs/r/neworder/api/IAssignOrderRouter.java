/*
 * Declares a route that opens the assigned-order page for an acceptable order.
 */
package com.meituan.qcs.r.neworder.api;

import android.content.Context;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

public interface IAssignOrderRouter {

    void openAssignOrder(Context context, AcceptableOrder order);
}
