// Stand-in for the driver server's number-protection call, served by StandInServer.
package com.meituan.qcs.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the driver server's number protection (virtual phone numbers): for an order and the
 * driver's own phone it hands out a virtual number from its pool, the same one each time that pair
 * asks again; a phone that is no mobile number is refused with the server's code 8405.
 */
final class TelephoneRoutes {

    /** The pool's first number; each new order/phone pair gets the next one. */
    private static final long POOL_START = 17000000001L;

    /** "orderId/telephone" -> the virtual number bound to that pair. */
    private static final Map<String, String> BOUND = new ConcurrentHashMap<>();

    private TelephoneRoutes() {
    }

    static void register(StandInServer server) {
        // POST v1/telephone/virtual, form orderId=..&telephone=..: the pair's virtual number.
        server.route("v1/telephone/virtual", request -> {
            String orderId = request.query.get("orderId");
            String telephone = request.query.get("telephone");
            if (orderId == null || orderId.isEmpty()) {
                throw new StandInServer.Failure(400, "no order id");
            }
            if (telephone == null || !telephone.matches("1\\d{10}")) {
                throw new StandInServer.Failure(8405, "not a mobile number: " + telephone);
            }
            String number = BOUND.computeIfAbsent(orderId + "/" + telephone,
                    key -> String.valueOf(POOL_START + BOUND.size()));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("requestId", orderId);
            info.put("virtualNumber", number);
            return info;
        });
    }
}
