// Stand-in for the driver server's order-cancel calls, served by StandInServer.
package com.meituan.qcs.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the driver server's order-cancel calls (the order module's IGOrderAPI): it keeps the
 * orders that drivers cancelled, with the reason sent, and answers the cancel page's questions
 * about an order from that record.
 */
final class OrderRoutes {

    /** The reasons a driver may give, by code (the server's reason table). */
    private static final Map<Integer, String> REASONS = new LinkedHashMap<>();

    static {
        REASONS.put(1, "乘客要求取消");
        REASONS.put(2, "联系不上乘客");
        REASONS.put(3, "车辆故障");
        REASONS.put(99, "其他原因");
    }

    /** Cancelled orders: order id -> the reason text that came with the cancellation. */
    private static final Map<String, String> CANCELLED = new ConcurrentHashMap<>();

    private OrderRoutes() {
    }

    static void register(StandInServer server) {
        // GET v1/order/getCancelReasonList?orderId=..: the reasons to choose from; an order that
        //     was cancelled already is refused.
        server.route("v1/order/getCancelReasonList", request -> {
            String orderId = openOrder(request);
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (Map.Entry<Integer, String> reason : REASONS.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("code", reason.getKey());
                item.put("reason", reason.getValue());
                reasons.add(item);
            }
            Map<String, Object> liability = new LinkedHashMap<>();
            liability.put("liabCode", 1);
            liability.put("subtitle", "订单 " + orderId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("responsibility", 0);
            info.put("cancelReasonList", reasons);
            info.put("cancelLiabilityNewVO", liability);
            return info;
        });
        // POST v1/order/riderCancelOrder, form orderId=..&cancelCode=..&cancelReason=..: the order is
        //     cancelled with that reason; the answer carries the reason back as remarks.
        server.route("v1/order/riderCancelOrder", request -> {
            String orderId = openOrder(request);
            int code = request.intParam("cancelCode", -1);
            if (!REASONS.containsKey(code)) {
                throw new StandInServer.Failure(400, "unknown reason code " + code);
            }
            String text = request.query.get("cancelReason");
            CANCELLED.put(orderId, text == null || text.isEmpty() ? REASONS.get(code) : text);
            Map<String, Object> liability = new LinkedHashMap<>();
            liability.put("code", 0);
            liability.put("liabCode", 1);
            liability.put("remarks", CANCELLED.get(orderId));
            return liability;
        });
    }

    private static String openOrder(StandInServer.Request request) throws StandInServer.Failure {
        String orderId = request.query.get("orderId");
        if (orderId == null || orderId.isEmpty()) {
            throw new StandInServer.Failure(400, "no order id");
        }
        if (CANCELLED.containsKey(orderId)) {
            throw new StandInServer.Failure(409, "order " + orderId + " is cancelled already");
        }
        return orderId;
    }
}
