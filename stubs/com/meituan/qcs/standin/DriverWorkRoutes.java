// Stand-in for the driver server's work calls (dispatch type, work status, push receipts), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the driver server's work calls: it holds the driver's dispatch type and work status
 * (as the dispatch desk sets them on driver/state) and answers the app's reads of them, and it
 * files each push receipt the app sends back, which the desk reads on push/receipts.
 */
final class DriverWorkRoutes {

    private DriverWorkRoutes() {
    }

    static void register(StandInServer server) {
        // The driver's state on this server: a driver starts assigned and off work.
        final Map<String, String> state = new LinkedHashMap<>();
        state.put("dispatchType", "ASSIGN");
        state.put("workStatus", "OFFLINE");
        final List<Map<String, String>> receipts = new ArrayList<>();

        // POST driver/state {"dispatchType": "...", "workStatus": "..."}: the desk changes the
        // driver's state; answers the state now held.
        server.route("driver/state", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON body with dispatchType or workStatus is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            synchronized (state) {
                for (String key : new String[]{"dispatchType", "workStatus"}) {
                    if (body.has(key)) {
                        state.put(key, body.get(key).getAsString());
                    }
                }
                return new LinkedHashMap<>(state);
            }
        });
        // GET v1/driver/dispatchType: {"dispatchType": "ASSIGN" | "GRAB"}.
        server.route("v1/driver/dispatchType", request -> field(state, "dispatchType"));
        // GET v1/driver/workStatus: {"workStatus": "ONLINE" | "OFFLINE"}.
        server.route("v1/driver/workStatus", request -> field(state, "workStatus"));
        // POST v1/push/receive, form messageId, bizId, type, extra: files the receipt.
        server.route("v1/push/receive", request -> {
            String messageId = request.query.get("messageId");
            if (messageId == null || messageId.isEmpty()) {
                throw new StandInServer.Failure(400, "no message id");
            }
            Map<String, String> receipt = new LinkedHashMap<>();
            for (String key : new String[]{"messageId", "bizId", "type", "extra"}) {
                receipt.put(key, request.query.get(key));
            }
            synchronized (receipts) {
                receipts.add(receipt);
            }
            return receipt;
        });
        // GET push/receipts: the receipts filed so far, oldest first.
        server.route("push/receipts", request -> {
            synchronized (receipts) {
                return new ArrayList<>(receipts);
            }
        });
    }

    private static Map<String, String> field(Map<String, String> state, String key) {
        synchronized (state) {
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put(key, state.get(key));
            return answer;
        }
    }
}
