/*
 * Plain holder of an order's id, status and phone number, read by bindOrder.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.api;

import com.meituan.robust.ChangeQuickRedirect;

public class VirtualTelInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderId;
    public int orderStatus;
    public String phoneNumber;
}
