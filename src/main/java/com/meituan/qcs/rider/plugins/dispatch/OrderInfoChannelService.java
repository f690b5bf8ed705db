/*
 * Receives an order as a JSON string under the "orderInfo" argument, parses it with Gson into an
 * OrderInfo, and passes the result to FlutterOrderAdapter.onOrderCreated. a(String, Map, e)
 * ignores the method name and always routes to handleUpdateOrderInfo. That method calls
 * result.a(true) whether or not parsing produced an order. The Gson instance is created once per
 * service in the constructor and reused for each call.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.order.going.flutterorderadapter.FlutterOrderAdapter;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class OrderInfoChannelService implements c_2<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "Flutter-QcsrPageChannelService_OrderInfo";
    /**
     * Reused for every parse; handleUpdateOrderInfo skips parsing when it is null.
     */
    private Gson gson;

    public static void register() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "7927bb83f3cf70fa9184f17248d73e25", 4611686018427387904L)) {
            PluginManager.getInstance().addListener(new OrderInfoChannelService());
        } else {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "7927bb83f3cf70fa9184f17248d73e25");
        }
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public void a(Object o) {
    }

    public OrderInfoChannelService() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00c040db58caaf0fd12de459a41a103d", 4611686018427387904L)) {
            this.gson = new Gson();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00c040db58caaf0fd12de459a41a103d");
        }
    }

    @Override
    public List<String> b() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b8d6cd9283c1027032ceb7923ab6f5d3", 4611686018427387904L)) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("updateOrderInfo");
            return arrayList;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b8d6cd9283c1027032ceb7923ab6f5d3");
    }

    @Override
    public boolean a(String method, Map arguments, e<Object> result) {
        if (!PatchProxy.isSupport(new Object[]{method, arguments, result}, this, patchRedirect, false, "b0ea75e6d9a28f863cd75984e19ce149", 4611686018427387904L)) {
            // The method name is not checked, so any call is treated as updateOrderInfo.
            handleUpdateOrderInfo(arguments, result);
            return true;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{method, arguments, result}, this, patchRedirect, false, "b0ea75e6d9a28f863cd75984e19ce149")).booleanValue();
    }

    private void handleUpdateOrderInfo(Map<String, Object> args, e<Object> result) {
        if (!PatchProxy.isSupport(new Object[]{args, result}, this, patchRedirect, false, "cf027c18c73d10cef041ac43009b4870", 4611686018427387904L)) {
            // A missing key yields null, which TextUtils.isEmpty treats as empty. args must not be
            // null, because get is called on it directly; a non-String value throws
            // ClassCastException here.
            String str = (String) args.get("orderInfo");
            Logger.debug(logTag, "handleUpdateOrderInfo " + args + ".");
            OrderInfo orderInfo = null;
            // A null or empty string and the literal "{}" are skipped, so an empty JSON object
            // never reaches onOrderCreated.
            if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "{}")) {
                try {
                    if (this.gson != null) {
                        orderInfo = this.gson.fromJson(str, OrderInfo.class);
                    }
                } catch (Exception e) {
                    // A malformed string is only traced: orderInfo stays null, no order is
                    // created, and the caller still gets true.
                    Logger.trace(logTag, "q4 flutter,json converter failed" + e.getMessage());
                }
            }
            if (orderInfo != null) {
                FlutterOrderAdapter.onOrderCreated(orderInfo);
            }
            result.a(true);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{args, result}, this, patchRedirect, false, "cf027c18c73d10cef041ac43009b4870");
    }
}
