// Stand-in for the splash module's server calls (ISplashAPI), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the splash module's calls (ISplashAPI): the ad for the screen size sent, the
 * pre-agreement, and the installed-app list upload.
 */
final class SplashRoutes {

    /** How long an ad handed out stays valid. */
    static final long AD_WINDOW_MS = 24L * 60 * 60 * 1000;

    private SplashRoutes() {
    }

    static void register(StandInServer server) {
        // GET v1/ad/index?length=<height>&width=<width>: an ad whose picture fits that screen.
        server.route("v1/ad/index", request -> {
            int height = request.intParam("length", 0);
            int width = request.intParam("width", 0);
            if (height <= 0 || width <= 0) {
                throw new StandInServer.Failure(400, "length and width must be positive");
            }
            long now = System.currentTimeMillis();
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("id", width * 10000 + height);
            ad.put("name", "splash " + width + "x" + height);
            ad.put("level", 1);
            ad.put("beginTime", now - AD_WINDOW_MS / 2);
            ad.put("endTime", now + AD_WINDOW_MS / 2);
            ad.put("title", "Driver news");
            ad.put("picUrl", "img/splash_" + width + "x" + height + ".png");
            ad.put("jumpURL", "news/splash_" + width + "x" + height);
            return ad;
        });
        // GET common/preAgreement: the agreement the driver has to accept.
        server.route("common/preAgreement", request -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("title", "Driver service agreement");
            info.put("content", "Please read and accept the agreements below.");
            info.put("items", new Object[0]);
            return info;
        });
        // POST v1/upload/applist {"apps":[...]}: counts what was uploaded.
        server.route("v1/upload/applist", request -> {
            JsonElement body = request.body;
            if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("apps")
                    || !body.getAsJsonObject().get("apps").isJsonArray()) {
                throw new StandInServer.Failure(400, "apps missing");
            }
            JsonArray apps = body.getAsJsonObject().getAsJsonArray("apps");
            JsonObject result = new JsonObject();
            result.addProperty("received", apps.size());
            return result;
        });
    }
}
