// Stand-in for the servers' configuration calls (the app's config, the about page, the newest app version, the oil partner's page, the city lookup of the mapi client), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers' configuration calls. It holds the app's config (first as in
 * app-config.json; the operations desk changes it on config/app), the newest app version (none
 * until the desk publishes one on app/version; the upgrade check compares the version it is
 * asked about with it) and the oil partner's page (none until the desk sets it on oil/page), and
 * answers the about page's entries (about.json) on the web host the call came in on.
 */
final class ConfigRoutes {

    private ConfigRoutes() {
    }

    static void register(StandInServer server) {
        final JsonObject config = ReferenceData.read("app-config.json").getAsJsonObject();
        final Map<String, Object> newest = new LinkedHashMap<>();
        final String[] oilPage = {""};

        // GET common/config/androidForTaxi: the app's config.
        server.route("common/config/androidForTaxi", request -> {
            synchronized (config) {
                return config.deepCopy();
            }
        });
        // POST config/app {..}: the desk changes the config's values (objects merge); answers it.
        server.route("config/app", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON object of config values is needed");
            }
            synchronized (config) {
                merge(config, request.body.getAsJsonObject());
                return config.deepCopy();
            }
        });
        // GET v1/config/about?cityId=..: the about page's entries, each a page on the web host.
        server.route("v1/config/about", request -> {
            String web = "http://" + request.headers.get("Host") + "/web/";
            List<Map<String, Object>> options = new ArrayList<>();
            for (JsonElement each : ReferenceData.read("about.json").getAsJsonArray()) {
                JsonObject entry = each.getAsJsonObject();
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("name", entry.get("name").getAsString());
                option.put("url", web + entry.get("page").getAsString() + "?cityId=" + request.intParam("cityId", 0));
                options.add(option);
            }
            Map<String, Object> about = new LinkedHashMap<>();
            about.put("aboutOptions", options);
            return about;
        });
        // POST app/version {"versionCode": .., "versionName": "..", "changeLog": "..", "forceupdate": 0|1,
        //     "appurl": ".."}: the desk publishes a newer version of the app.
        server.route("app/version", request -> {
            if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has("versionCode")) {
                throw new StandInServer.Failure(400, "a JSON body with versionCode is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            synchronized (newest) {
                newest.put("currentVersion", body.get("versionCode").getAsInt());
                newest.put("versionname", body.has("versionName") ? body.get("versionName").getAsString() : null);
                newest.put("changeLog", body.has("changeLog") ? body.get("changeLog").getAsString() : "");
                newest.put("forceupdate", body.has("forceupdate") ? body.get("forceupdate").getAsInt() : 0);
                newest.put("appurl", body.has("appurl") ? body.get("appurl").getAsString() : null);
                return new LinkedHashMap<>(newest);
            }
        });
        // GET legacy/appstatus?type=..&name=..&version=..: the newest version, updated when it is
        //     newer than the version asked about.
        server.route("legacy/appstatus", request -> {
            int version = request.intParam("version", -1);
            if (version < 0) {
                throw new StandInServer.Failure(400, "no version");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            synchronized (newest) {
                info.putAll(newest);
            }
            int current = (int) info.getOrDefault("currentVersion", version);
            info.put("currentVersion", Math.max(current, version));
            info.put("isUpdated", current > version);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("versioninfo", info);
            return status;
        });
        // GET v1/oil/czb/path: the oil partner's page, "" when there is none.
        server.route("v1/oil/czb/path", request -> {
            synchronized (oilPage) {
                return oilPage[0];
            }
        });
        // POST oil/page {"url": ".."}: the desk sets the oil partner's page ("" takes it away).
        server.route("oil/page", request -> {
            if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has("url")) {
                throw new StandInServer.Failure(400, "a JSON body with url is needed");
            }
            synchronized (oilPage) {
                oilPage[0] = request.body.getAsJsonObject().get("url").getAsString();
                return oilPage[0];
            }
        });
        // GET mapi/city?name=..: the city of that name from the reference table; 404 for none.
        server.route("mapi/city", request -> {
            String name = request.query.get("name");
            for (JsonElement each : ReferenceData.cities()) {
                JsonObject city = each.getAsJsonObject();
                if (city.get("name").getAsString().equals(name) || city.get("pinyin").getAsString().equalsIgnoreCase(name)) {
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("city", name);
                    answer.put("id", city.get("id").getAsLong());
                    answer.put("name", city.get("name").getAsString());
                    answer.put("open", city.get("open").getAsBoolean());
                    return answer;
                }
            }
            throw new StandInServer.Failure(404, "no city " + name);
        });
    }

    /** Puts each value of the change into the config, merging objects into objects. */
    private static void merge(JsonObject config, JsonObject change) {
        for (Map.Entry<String, JsonElement> entry : change.entrySet()) {
            JsonElement was = config.get(entry.getKey());
            if (was != null && was.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(was.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                config.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
