// Stand-in for the driver server's work calls (dispatch type, work status, push receipts), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the driver server's work calls: it holds the driver's dispatch type and work status
 * (as the dispatch desk sets them on driver/state) and answers the app's reads of them, and it
 * files each push receipt the app sends back, which the desk reads on push/receipts. A session that
 * the desk ends on driver/kickout (the driver signed in elsewhere) gets the kickout code 3000 on
 * its next read of the work status.
 */
final class DriverWorkRoutes {

    private DriverWorkRoutes() {
    }

    /** The servers' code for a session that was signed in elsewhere. */
    static final int KICKOUT = 3000;

    /** Registers the calls; answers the driver's state, which the account's calls read too. */
    static Map<String, String> register(StandInServer server) {
        // The driver's state on this server: a driver starts assigned and off work.
        final Map<String, String> state = new LinkedHashMap<>();
        state.put("dispatchType", "ASSIGN");
        state.put("workStatus", "OFFLINE");
        final List<Map<String, String>> receipts = new ArrayList<>();
        final Set<String> kicked = ConcurrentHashMap.newKeySet();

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
                        String was = state.put(key, body.get(key).getAsString());
                        if ("workStatus".equals(key) && !state.get(key).equals(was)) {
                            clockOnline(state);
                        }
                    }
                }
                return new LinkedHashMap<>(state);
            }
        });
        // GET v1/driver/dispatchType: {"dispatchType": "ASSIGN" | "GRAB"}.
        server.route("v1/driver/dispatchType", request -> field(state, "dispatchType"));
        // GET v1/driver/workStatus, v2/driver/getWorkStatus: {"workStatus": "ONLINE" | "OFFLINE"};
        //     3000 for a session that was kicked out.
        StandInServer.Route workStatus = request -> {
            String token = request.headers.get("token");
            if (token != null && kicked.contains(token)) {
                throw new StandInServer.Failure(KICKOUT, "signed in on another device");
            }
            return field(state, "workStatus");
        };
        server.route("v1/driver/workStatus", workStatus);
        server.route("v2/driver/getWorkStatus", workStatus);
        // POST driver/kickout {"token": "..."}: the desk ends that session (the driver signed in on
        //     another device).
        server.route("driver/kickout", request -> {
            if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has("token")) {
                throw new StandInServer.Failure(400, "a JSON body with the token is needed");
            }
            kicked.add(request.body.getAsJsonObject().get("token").getAsString());
            return new ArrayList<>(kicked);
        });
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
        return state;
    }

    /**
     * Keeps the time on work: "onlineMillis" adds up each stretch online, "onlineSince" is when
     * the one going on began (called on each change of the work status).
     */
    private static void clockOnline(Map<String, String> state) {
        long now = System.currentTimeMillis();
        String since = state.remove("onlineSince");
        if (since != null) {
            long before = Long.parseLong(state.getOrDefault("onlineMillis", "0"));
            state.put("onlineMillis", String.valueOf(before + now - Long.parseLong(since)));
        }
        if ("ONLINE".equals(state.get("workStatus"))) {
            state.put("onlineSince", String.valueOf(now));
        }
    }

    private static Map<String, String> field(Map<String, String> state, String key) {
        synchronized (state) {
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put(key, state.get(key));
            return answer;
        }
    }
}
