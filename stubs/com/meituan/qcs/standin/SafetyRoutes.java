// Stand-in for the safety (scene detection) server, served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the safety server, which can't be had here: it keeps the outcome of each sensor
 * data mission that the app posts, by mission id, and answers it back on request.
 */
final class SafetyRoutes {

    private static final Map<String, JsonElement> RESULTS = new ConcurrentHashMap<>();

    private SafetyRoutes() {
    }

    static void register(StandInServer server) {
        // POST {"driverId","missionId","fileUploadResult","data"}: kept under its mission id.
        // GET ?missionId=...: the result kept for that mission, 404 when none arrived.
        server.route("gateway/security/sensorDataResult", request -> {
            if ("GET".equals(request.method)) {
                JsonElement kept = RESULTS.get(String.valueOf(request.query.get("missionId")));
                if (kept == null) {
                    throw new StandInServer.Failure(404, "no result for this mission");
                }
                return kept;
            }
            if (request.body == null || !request.body.isJsonObject()
                    || !request.body.getAsJsonObject().has("missionId")) {
                throw new StandInServer.Failure(400, "a JSON body with missionId is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            RESULTS.put(body.get("missionId").getAsString(), body);
            return null;
        });
    }
}
