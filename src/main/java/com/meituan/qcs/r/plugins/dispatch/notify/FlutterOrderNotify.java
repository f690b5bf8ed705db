/*
 * Unpacks order-center events sent from Flutter and forwards each one to a static
 * FlutterOrderAdapter callback. Only a top-level name of orderCenterNotify is considered. Its
 * params map holds a second name and a nested params map, and that inner name selects one of four
 * branches. The whole body runs in one try, so a failed cast or a callback exception is logged,
 * reported through CarrierLogger, and the method returns false.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.order.going.flutterorderadapter.FlutterOrderAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 处理订单中心的Flutter消息<br>
 */
public class FlutterOrderNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";

    /**
     * Created once in the constructor and reused for every orderInfo parse.
     */
    private Gson gson;

    public FlutterOrderNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e49b801d0580e7608fadde1ea08dc3b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e49b801d0580e7608fadde1ea08dc3b1");
            return;
        }
        gson = new Gson();
    }

    @Override
    public boolean handle(Map jsonMap) {
        if (PatchProxy.isSupport(new Object[] {jsonMap}, this, changeQuickRedirect, false, "c76a3f1d0869e0ac3ab7af71b58e5dfc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {jsonMap}, this, changeQuickRedirect, false, "c76a3f1d0869e0ac3ab7af71b58e5dfc");
        }
        boolean handled = false;
        String notifyName = "";
        try {
            if (jsonMap.get("name") != null) {
                notifyName = (String) jsonMap.get("name");
            }

            if (!TextUtils.equals(notifyName, "orderCenterNotify")) {
                return false;
            }

            // Two levels: the outer params holds the order event name under name and its arguments
            // under its own params key.
            Map<String, Object> params = (Map<String, Object>) jsonMap.get("params");
            if (params == null) {
                return false;
            }

            String orderNotifyName = (String) params.get("name");
            Map<String, Object> orderParams = (Map<String, Object>) params.get("params");

            Logger.debug(TAG, orderNotifyName + ", " + orderParams + ".");

            if (TextUtils.equals(orderNotifyName, "orderChangeNotify")) {
                if (orderParams != null) {
                    OrderInfo orderInfo = null;
                    int lifeCycleType;
                    String orderInfoJson = (String) orderParams.get("orderInfo");
                    // An empty string or a literal {} counts as no order info, which sets
                    // lifeCycleType to -1 and skips the callback.
                    if (!TextUtils.isEmpty(orderInfoJson) && !TextUtils.equals(orderInfoJson, "{}")) {
                        try {
                            if (gson != null) {
                                orderInfo = gson.fromJson(orderInfoJson, OrderInfo.class);
                            }
                            // Read only after the JSON parses; a parse error or a non-integer
                            // value falls into the inner catch, which sets -1.
                            lifeCycleType = (int) orderParams.get("lifeCycleType");
                        } catch (Exception e) {
                            Logger.trace(TAG, "q4 flutter,json converter failed" + e.getMessage());
                            lifeCycleType = -1;
                        }
                    } else {
                        lifeCycleType = -1;
                    }

                    // -1 marks unusable input. For example, orderInfo "{}" with lifeCycleType 2
                    // produces no callback, yet handled still becomes true below.
                    if (orderInfo != null && lifeCycleType != -1) {
                        FlutterOrderAdapter.onOrderChanged(orderInfo, lifeCycleType);
                    }
                }
                handled = true;
            } else if (TextUtils.equals(orderNotifyName, "orderStatusChangeNotify")) {
                if (orderParams != null) {
                    // The int cast unboxes orderStatus, so a missing status throws and reaches the
                    // outer catch with handled still false.
                    FlutterOrderAdapter.onOrderStatusChanged((String) orderParams.get("orderId"), (int) orderParams.get("orderStatus"));
                }
                handled = true;
            } else if (TextUtils.equals(orderNotifyName, "receiveNewLinkOrderNotify")) {
                // Takes no arguments, so it fires even when the nested params map is absent.
                FlutterOrderAdapter.onNewLinkOrder();
                handled = true;
            } else if (TextUtils.equals(orderNotifyName, "linkOrderCancelNotify")) {
                if (orderParams != null) {
                    // Here orderStatus is cast to Integer, so a missing status is passed on as
                    // null instead of throwing.
                    FlutterOrderAdapter.onLinkOrderCancelled((String) orderParams.get("orderId"), (Integer) orderParams.get("orderStatus"));
                }
                handled = true;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "got an exception " + e + ".");
            CarrierLogger.logEventDefault(TAG, "Exception", TAG + "got an exception");
        }
        return handled;
    }
}
