// Stand-in for the driver server's calls made by the older taxi screens (work settings, forced rest), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the driver server's calls of the older taxi screens: it holds the driver's work
 * settings (dispatch type, receiving distance) and changes the one field each POST names, and it
 * files each forced-rest status the app reports.
 */
final class TaxiLegacyRoutes {

    private TaxiLegacyRoutes() {
    }

    static void register(StandInServer server) {
        // A driver starts assigned, with a 3 km range, and may change the dispatch type.
        final Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("dispatchType", "ASSIGN");
        settings.put("supportChangeDispatchType", true);
        settings.put("receiveDistance", 3000);
        final List<Integer> restStatuses = new ArrayList<>();

        // GET v1/driverconfig/common: the settings; POST {"type": key, key: value}: changes the
        // field that type names and answers the settings now held.
        server.route("v1/driverconfig/common", request -> {
            synchronized (settings) {
                if ("POST".equals(request.method)) {
                    if (request.body == null || !request.body.isJsonObject()) {
                        throw new StandInServer.Failure(400, "a JSON body with a type is needed");
                    }
                    JsonObject body = request.body.getAsJsonObject();
                    String type = body.has("type") ? body.get("type").getAsString() : "";
                    if ("dispatchType".equals(type) && body.has("dispatchType")) {
                        settings.put("dispatchType", body.get("dispatchType").getAsString());
                    } else if ("receiveDistance".equals(type) && body.has("receiveDistance")) {
                        settings.put("receiveDistance", body.get("receiveDistance").getAsInt());
                    } else {
                        throw new StandInServer.Failure(400, "unknown setting: " + type);
                    }
                }
                return new LinkedHashMap<>(settings);
            }
        });
        // POST v1/driver/setDriverRest, form status (1 on, 2 off): files the status.
        server.route("v1/driver/setDriverRest", request -> {
            int status = request.intParam("status", -1);
            if (status != 1 && status != 2) {
                throw new StandInServer.Failure(400, "status must be 1 or 2");
            }
            synchronized (restStatuses) {
                restStatuses.add(status);
            }
            return null;
        });
        // GET v1/driver/restStatuses: the statuses filed so far, oldest first.
        server.route("v1/driver/restStatuses", request -> {
            synchronized (restStatuses) {
                return new ArrayList<>(restStatuses);
            }
        });
    }
}
