// Stand-in for the driver server's order calls (offer, accept, trip steps, bill, payment, cancel, history, voice info), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the driver server's order calls: it holds the orders in memory and moves each one
 * on as the calls come. A passenger's new order comes in on the desk (POST order/new), which
 * offers it to the driver by a new-order push; the driver's accept takes it once (to picking up),
 * the arrival at the passenger, the boarding and the arrival at the destination move it on, the
 * bill (sendPay) makes it wait for payment and a payment ends it; a cancel with a reason ends it,
 * and a passenger's cancel on the desk (POST order/passengerCancel) is pushed to the driver.
 * Finished and cancelled orders are listed in the history and shown in the detail. Statuses are the
 * app's OrderStatus values; error codes are those the app reads (6201/6202/6203 on an accept,
 * 6004 for an order cancelled already).
 */
final class OrderRoutes {

    static final int PUSH = 2;
    static final int PIKING = 3;
    static final int WAITING = 4;
    static final int SENDING = 5;
    static final int CHECKING_BILL = 6;
    static final int NOT_PAYED = 7;
    static final int PAYED = 8;
    static final int USER_CANCEL = 20;
    static final int DRIVER_CANCEL = 21;
    static final int DISPATCH_TIME_OUT = 22;

    /** PayInfo's statuses and modes. */
    private static final int WAIT_PAY = 1;
    private static final int PAY_SUCCESS = 3;
    private static final int PAY_ONLINE = 1;
    private static final int PAY_CASH = 2;

    /** How long an offer stands when the passenger's order names no time-out, in ms. */
    private static final long OFFER_MS = 15000;
    /** A trip whose destination is nearer than this to its pick-up point looks false, in metres. */
    private static final double FALSE_TRIP_METRES = 200;
    /** A driver who waited this long at the pick-up point cancels without fault, in ms. */
    private static final long WAIT_FREE_MS = 5 * 60 * 1000;

    /** The reasons a driver may give, by code (the server's reason table, cancel_reasons.json). */
    private static final Map<Integer, String> REASONS = readReasons();

    /** One order as the server holds it. */
    static final class Order {
        final int sequence;
        final String orderId;
        final String dispatchId;
        long createdAt;
        final long offeredAt = System.currentTimeMillis();
        int status = PUSH;
        String departure;
        String destination;
        double departureLat;
        double departureLong;
        double destinationLat;
        double destinationLong;
        int distance;
        String passengerPhone;
        String passengerTip;
        long timeOut;
        boolean shown;
        boolean taken;
        long arrivedAt;
        double endLat;
        double endLong;
        double commonFee;
        double otherFee;
        int payStatus;
        int payMode;
        int cancelCode;
        String cancelReason;
        int cancelBy;
        String voiceId;
        String voiceKey;

        Order(int sequence, String orderId) {
            this.sequence = sequence;
            this.orderId = orderId;
            this.dispatchId = "d-" + sequence;
        }

        boolean going() {
            return status >= PIKING && status <= SENDING;
        }

        boolean finished() {
            return status == NOT_PAYED || status == PAYED || cancelled();
        }

        boolean cancelled() {
            return status >= USER_CANCEL;
        }

        /** The trip ended where it began: both ends known and close together. */
        boolean looksFalse() {
            return endLat != 0 && departureLat != 0
                    && SearchPoiRoutes.distanceMeters(departureLat, departureLong, endLat, endLong) < FALSE_TRIP_METRES;
        }
    }

    private OrderRoutes() {
    }

    static void register(StandInServer server) {
        final Map<String, Order> orders = new LinkedHashMap<>();

        // Desk: POST order/new {"orderId"?, "time"? (when the passenger ordered, ms; now if none), "departure", "destination", "srcyLatitude", "srcxLongitude",
        //     "destyLatitude", "destxLongitude", "distance", "passengerPhone", "passengerTip", "timeOut"}:
        //     a passenger's new order; the server keeps it and offers it to the driver by a new-order
        //     push. Answers the order as the server holds it.
        server.route("order/new", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON body with the order is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            Order order;
            synchronized (orders) {
                String orderId = text(body, "orderId", "o-" + (orders.size() + 1));
                if (orders.containsKey(orderId)) {
                    throw new StandInServer.Failure(409, "order " + orderId + " exists already");
                }
                order = new Order(orders.size() + 1, orderId);
                order.createdAt = body.has("time") ? body.get("time").getAsLong() : System.currentTimeMillis();
                order.departure = text(body, "departure", "");
                order.destination = text(body, "destination", "");
                order.departureLat = number(body, "srcyLatitude");
                order.departureLong = number(body, "srcxLongitude");
                order.destinationLat = number(body, "destyLatitude");
                order.destinationLong = number(body, "destxLongitude");
                order.distance = (int) number(body, "distance");
                order.passengerPhone = text(body, "passengerPhone", "");
                order.passengerTip = text(body, "passengerTip", "0");
                order.timeOut = body.has("timeOut") ? body.get("timeOut").getAsLong() : OFFER_MS;
                orders.put(orderId, order);
            }
            JsonObject data = new JsonObject();
            for (String key : new String[]{"departure", "destination", "passengerTip"}) {
                data.addProperty(key, text(body, key, ""));
            }
            data.addProperty("orderId", order.orderId);
            data.addProperty("dispatchId", order.dispatchId);
            data.addProperty("distance", order.distance);
            data.addProperty("srcyLatitude", order.departureLat);
            data.addProperty("srcxLongitude", order.departureLong);
            data.addProperty("destyLatitude", order.destinationLat);
            data.addProperty("destxLongitude", order.destinationLong);
            data.addProperty("timeOut", order.timeOut);
            push("NewOrder", 1, "m-" + order.orderId, data, "New order", order.departure + " - " + order.destination);
            synchronized (orders) {
                return state(order);
            }
        });
        // Desk: GET order/state?orderId=..: the order as the server holds it.
        server.route("order/state", request -> {
            synchronized (orders) {
                return state(find(orders, request));
            }
        });
        // Desk: POST order/passengerCancel {"orderId"}: the passenger cancels an order not finished;
        //     the server tells the driver by a cancel push.
        server.route("order/passengerCancel", request -> {
            String orderId = request.body != null && request.body.isJsonObject()
                    ? text(request.body.getAsJsonObject(), "orderId", "") : "";
            Map<String, Object> state;
            synchronized (orders) {
                Order order = orders.get(orderId);
                if (order == null) {
                    throw new StandInServer.Failure(6001, "no such order: " + orderId);
                }
                if (order.finished()) {
                    throw new StandInServer.Failure(6004, "order " + orderId + " is over already");
                }
                order.status = USER_CANCEL;
                order.cancelBy = 1;
                order.cancelReason = "乘客取消";
                state = state(order);
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("orderId", orderId);
            notice.addProperty("orderStatus", USER_CANCEL);
            notice.addProperty("title", "乘客取消");
            push("CancelOrder", 3, "c-" + orderId, notice, "Order cancelled", "乘客取消");
            return state;
        });

        // GET v1/order/getOrderInfo?orderId=.. and v1/order/getOrderDetail?orderId=..: the order.
        server.route("v1/order/getOrderInfo", request -> {
            synchronized (orders) {
                return info(find(orders, request));
            }
        });
        server.route("v1/order/getOrderDetail", request -> {
            synchronized (orders) {
                return info(find(orders, request));
            }
        });
        // GET v1/order/getOrderHistory?pageSize=..&pageIndex=.. (from 1): the finished and cancelled
        //     orders that the driver took, newest first, grouped by day.
        server.route("v1/order/getOrderHistory", request -> {
            int size = Math.max(1, request.intParam("pageSize", 20));
            int index = Math.max(1, request.intParam("pageIndex", 1));
            List<Order> done = new ArrayList<>();
            synchronized (orders) {
                for (Order order : orders.values()) {
                    if (order.taken && order.finished()) {
                        done.add(order);
                    }
                }
            }
            done.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt)
                    : Integer.compare(b.sequence, a.sequence));
            List<Map<String, Object>> days = new ArrayList<>();
            Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
            for (int i = (index - 1) * size; i < Math.min(done.size(), index * size); i++) {
                Order order = done.get(i);
                Date created = new Date(order.createdAt);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("orderId", order.orderId);
                item.put("departure", order.departure);
                item.put("destination", order.destination);
                item.put("date", day.format(created));
                item.put("time", time.format(created));
                item.put("money", String.valueOf(order.commonFee + order.otherFee));
                item.put("payMode", order.payMode);
                item.put("status", order.cancelled() ? 3 : order.status == PAYED ? 2 : 1);
                String date = day.format(created);
                if (!byDay.containsKey(date)) {
                    byDay.put(date, new ArrayList<>());
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("date", date);
                    group.put("historyOrderList", byDay.get(date));
                    days.add(group);
                }
                byDay.get(date).add(item);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("total", done.size());
            entry.put("dayVOList", days);
            return entry;
        });
        // POST v1/order/riderAcceptOrder, form orderId, dispatchId, latitude, longitude: an offered
        //     order is taken once; a second accept, a cancelled or unknown order and a late accept
        //     are refused with the server's message (6201, 6202, 6203).
        server.route("v1/order/riderAcceptOrder", request -> {
            synchronized (orders) {
                Order order = orders.get(String.valueOf(request.query.get("orderId")));
                if (order == null || order.cancelled() && order.status != DISPATCH_TIME_OUT
                        || !order.dispatchId.equals(request.query.get("dispatchId"))) {
                    throw new StandInServer.Failure(6202, "This order is no longer offered");
                }
                if (order.status == PUSH && System.currentTimeMillis() > order.offeredAt + order.timeOut) {
                    order.status = DISPATCH_TIME_OUT;
                }
                if (order.status == DISPATCH_TIME_OUT) {
                    throw new StandInServer.Failure(6203, "The time to accept this order is over");
                }
                if (order.status != PUSH) {
                    throw new StandInServer.Failure(6201, "Another driver took this order");
                }
                order.status = PIKING;
                order.taken = true;
                order.voiceId = "v-" + order.orderId;
                order.voiceKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("result", 1);
                result.put("orderInfo", info(order));
                return result;
            }
        });
        // POST v1/order/confirmShowOrder, form orderId, dispatchId: notes that the driver saw it.
        server.route("v1/order/confirmShowOrder", request -> {
            synchronized (orders) {
                find(orders, request).shown = true;
                return new LinkedHashMap<>();
            }
        });
        // POST v1/travel/arrivePassengerLocation, passengerBoardingCar, arriveDestination, form
        //     orderId, longitude, latitude: each moves a going order on one step, from its step only.
        server.route("v1/travel/arrivePassengerLocation", request -> step(orders, request, PIKING, WAITING));
        server.route("v1/travel/passengerBoardingCar", request -> step(orders, request, WAITING, SENDING));
        server.route("v1/travel/arriveDestination", request -> step(orders, request, SENDING, CHECKING_BILL));
        // POST taxi/order/sendPay, form orderId, commonFee, otherFee: the bill, which the passenger
        //     is to pay. Answers a warning window when the trip looks false.
        server.route("taxi/order/sendPay", request -> {
            synchronized (orders) {
                Order order = find(orders, request);
                if (order.status != CHECKING_BILL) {
                    throw new StandInServer.Failure(6301, "order " + order.orderId + " is not at its bill");
                }
                try {
                    order.commonFee = Double.parseDouble(request.query.get("commonFee"));
                    order.otherFee = Double.parseDouble(request.query.get("otherFee"));
                } catch (RuntimeException e) {
                    throw new StandInServer.Failure(400, "fees must be numbers");
                }
                order.status = NOT_PAYED;
                order.payStatus = WAIT_PAY;
                order.payMode = PAY_ONLINE;
                return payment(order);
            }
        });
        // POST taxi/order/payedOffline, form orderId: the passenger paid the driver in cash.
        server.route("taxi/order/payedOffline", request -> {
            synchronized (orders) {
                Order order = find(orders, request);
                if (order.status != CHECKING_BILL && order.status != NOT_PAYED) {
                    throw new StandInServer.Failure(6302, "order " + order.orderId + " has nothing to pay");
                }
                order.status = PAYED;
                order.payStatus = PAY_SUCCESS;
                order.payMode = PAY_CASH;
                return payment(order);
            }
        });
        // GET v1/order/getCancelReasonList?orderId=..: the reasons to choose from and whether the
        //     driver's cancel counts against them (not after waiting long for the passenger); an
        //     order that is over is refused.
        server.route("v1/order/getCancelReasonList", request -> {
            synchronized (orders) {
                Order order = open(orders, request);
                List<Map<String, Object>> reasons = new ArrayList<>();
                for (Map.Entry<Integer, String> reason : REASONS.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code", reason.getKey());
                    item.put("reason", reason.getValue());
                    reasons.add(item);
                }
                boolean guilty = !(order.status == WAITING && System.currentTimeMillis() - order.arrivedAt > WAIT_FREE_MS);
                Map<String, Object> liability = new LinkedHashMap<>();
                liability.put("liabCode", guilty ? 1 : 0);
                liability.put("subtitle", "订单 " + order.orderId);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("responsibility", guilty ? 1 : 0);
                info.put("cancelReasonList", reasons);
                info.put("cancelLiabilityNewVO", liability);
                info.put("guiltyType", guilty ? 1 : 0);
                info.put("consequence", guilty ? "Order " + order.orderId + " counts against you"
                        : "The passenger did not come: no fault");
                return info;
            }
        });
        // POST v1/order/riderCancelOrder, form orderId, cancelCode (a listed reason, or 0 with the
        //     driver's own words), cancelReason: the driver cancels; the answer carries the reason
        //     back as remarks. An order cancelled already gets 6004.
        server.route("v1/order/riderCancelOrder", request -> {
            synchronized (orders) {
                Order order = open(orders, request);
                int code = request.intParam("cancelCode", -1);
                String text = request.query.get("cancelReason");
                if (!REASONS.containsKey(code) && (code != 0 || text == null || text.isEmpty())) {
                    throw new StandInServer.Failure(400, "a cancel needs a reason");
                }
                order.status = DRIVER_CANCEL;
                order.cancelBy = 2;
                order.cancelCode = code;
                order.cancelReason = text == null || text.isEmpty() ? REASONS.get(code) : text;
                Map<String, Object> liability = new LinkedHashMap<>();
                liability.put("code", 0);
                liability.put("liabCode", 1);
                liability.put("remarks", order.cancelReason);
                return liability;
            }
        });
        // POST inf/voice/start/voice {"driverId", "waybillId"}, in the voice service's flat envelope:
        //     the voice record of a going order (status 1, its voice id and stream, a 16-byte key and
        //     8-byte nonce); an order that is over says stop (status 2). No record: code 3.
        server.route("inf/voice/start/voice", request -> {
            synchronized (orders) {
                Order order = voiceOrder(orders, request);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("status", order.going() ? 1 : 2);
                info.put("voiceId", order.voiceId);
                info.put("voiceStreamUrl", "rtmp://" + server.rtmp().address() + "/voice/" + order.voiceId);
                info.put("key", order.voiceKey);
                info.put("nonce", String.format(Locale.US, "%08x", order.sequence));
                return new StandInServer.Flat(info);
            }
        });
        // GET voice/streams (desk): per voice stream that reached the streaming server (by voice id),
        //     its audio messages and bytes, and whether it is still connected.
        server.route("voice/streams", request -> server.rtmp().streams());
        // POST inf/voice/shutdown/voice {"driverId", "waybillId"}, flat: whether the record is to
        //     stop. While the order goes it is still recording (status 2, ask again); once the order
        //     is over it stops now (status 1, no time left, ended by the order's status).
        server.route("inf/voice/shutdown/voice", request -> {
            synchronized (orders) {
                Order order = voiceOrder(orders, request);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("status", order.going() ? 2 : 1);
                info.put("voiceId", order.voiceId);
                info.put("shutdownTime", order.going() ? 0 : System.currentTimeMillis());
                info.put("relativeTime", 0);
                info.put("endEvent", order.going() ? 0 : order.status);
                return new StandInServer.Flat(info);
            }
        });
    }

    /**
     * Pushes an order's message to the driver as the server does: its data type (the app's push
     * type, and the older push path's number) and data, through the Dianping pass-through.
     */
    private static void push(String type, int dataType, String msgid, JsonObject data, String title, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("dataType", dataType);
        content.add("data", data);
        JsonObject extra = new JsonObject();
        extra.addProperty("version", "2");
        extra.addProperty("messageType", "2");
        extra.addProperty("messageDataType", type);
        extra.addProperty("msgid", msgid);
        extra.addProperty("message", content.toString());
        JsonObject push = new JsonObject();
        push.addProperty("title", title);
        push.addProperty("content", text);
        push.add("extra", extra);
        PushRoutes.passThrough(push.toString());
    }

    private static Order find(Map<String, Order> orders, StandInServer.Request request) throws StandInServer.Failure {
        String orderId = request.query.get("orderId");
        if (orderId == null || orderId.isEmpty()) {
            throw new StandInServer.Failure(400, "no order id");
        }
        Order order = orders.get(orderId);
        if (order == null) {
            throw new StandInServer.Failure(6001, "no such order: " + orderId);
        }
        return order;
    }

    /** An order that may still be cancelled: accepted and not over. */
    private static Order open(Map<String, Order> orders, StandInServer.Request request) throws StandInServer.Failure {
        Order order = find(orders, request);
        if (order.cancelled()) {
            throw new StandInServer.Failure(6004, "order " + order.orderId + " is cancelled already");
        }
        if (!order.going()) {
            throw new StandInServer.Failure(6005, "order " + order.orderId + " is not going");
        }
        return order;
    }

    private static Object step(Map<String, Order> orders, StandInServer.Request request, int from, int to)
            throws StandInServer.Failure {
        synchronized (orders) {
            Order order = find(orders, request);
            if (order.cancelled()) {
                throw new StandInServer.Failure(6101, "The passenger cancelled this order");
            }
            if (order.status != from) {
                throw new StandInServer.Failure(6102, "order " + order.orderId + " is not at this step");
            }
            order.status = to;
            if (to == WAITING) {
                order.arrivedAt = System.currentTimeMillis();
            } else if (to == CHECKING_BILL) {
                order.endLat = parse(request.query.get("latitude"));
                order.endLong = parse(request.query.get("longitude"));
            }
            return new LinkedHashMap<>();
        }
    }

    private static Order voiceOrder(Map<String, Order> orders, StandInServer.Request request) throws StandInServer.Failure {
        String orderId = request.body != null && request.body.isJsonObject()
                ? text(request.body.getAsJsonObject(), "waybillId", "") : "";
        Order order = orders.get(orderId);
        if (order == null || order.voiceId == null) {
            throw new StandInServer.Failure(3, "no voice record for order " + orderId);
        }
        return order;
    }

    /** The order as the app's OrderInfo beans read it. */
    private static Map<String, Object> info(Order order) {
        Map<String, Object> travel = new LinkedHashMap<>();
        travel.put("departure", order.departure);
        travel.put("destination", order.destination);
        travel.put("departureLat", order.departureLat);
        travel.put("departureLong", order.departureLong);
        travel.put("destinationLat", order.destinationLat);
        travel.put("destinationLong", order.destinationLong);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderId", order.orderId);
        info.put("orderStatus", order.status);
        info.put("passengerPhone", order.passengerPhone);
        info.put("travelInfo", travel);
        if (order.status >= NOT_PAYED && order.status <= PAYED) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("totalFee", order.commonFee + order.otherFee);
            pay.put("money", String.valueOf(order.commonFee + order.otherFee));
            pay.put("payStatus", order.payStatus);
            pay.put("payMode", order.payMode);
            info.put("payInfo", pay);
        }
        if (order.cancelled()) {
            Map<String, Object> cancel = new LinkedHashMap<>();
            cancel.put("cancelReason", order.cancelReason);
            cancel.put("cancelBy", order.cancelBy);
            info.put("orderCancelInfo", cancel);
        }
        if (order.looksFalse()) {
            Map<String, Object> hint = new LinkedHashMap<>();
            hint.put("hintType", 1);
            hint.put("hint", "This trip ended where it began");
            info.put("falseOrderInfo", hint);
        }
        return info;
    }

    /** A payment's answer: a warning window for a trip that looks false, else nothing. */
    private static Map<String, Object> payment(Order order) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (order.looksFalse()) {
            Map<String, Object> window = new LinkedHashMap<>();
            window.put("title", "Check this trip");
            window.put("content", "This trip ended where it began");
            answer.put("window", window);
        }
        return answer;
    }

    /** The order as the desk shows it. */
    private static Map<String, Object> state(Order order) {
        Map<String, Object> state = info(order);
        state.put("dispatchId", order.dispatchId);
        state.put("shown", order.shown);
        if (order.cancelled()) {
            state.put("cancelCode", order.cancelCode);
        }
        return state;
    }

    private static String text(JsonObject body, String key, String fallback) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static double number(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<Integer, String> readReasons() {
        Map<Integer, String> reasons = new LinkedHashMap<>();
        for (JsonElement reason : ReferenceData.read("cancel_reasons.json").getAsJsonArray()) {
            JsonObject item = reason.getAsJsonObject();
            reasons.put(item.get("code").getAsInt(), item.get("reason").getAsString());
        }
        return reasons;
    }
}
