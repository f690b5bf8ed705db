// Stand-in for the locate service's signing call that the position files' uploader makes before each PUT to the object store, served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the service that signs the object store's requests for the position files
 * (IMssUrlService): it signs the string that the call carries ("url") with the key that it holds,
 * HMAC-SHA1 in Base64, and answers the whole Authorization value, "AWS <key id>:<signature>", as
 * {"code":200,"sighedStr"}. The calls name their paths from the root of the host: the online one
 * and the dev/test environment's.
 */
final class TraceAuthRoutes {

    private static final String KEY_ID = "standin-locate";
    private static final String SECRET = "standin-locate-secret";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private TraceAuthRoutes() {
    }

    static void register(StandInServer server) {
        // POST {"url": string to sign}: its signature; a call without one gets code 400.
        StandInServer.Route sign = request -> {
            JsonElement toSign = request.body != null && request.body.isJsonObject()
                    ? request.body.getAsJsonObject().get("url") : null;
            if (toSign == null || toSign.isJsonNull() || toSign.getAsString().isEmpty()) {
                throw new StandInServer.Failure(400, "a string to sign is needed");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("sighedStr", "AWS " + KEY_ID + ":" + sign(toSign.getAsString()));
            return new StandInServer.Raw("application/json", answer.toString().getBytes(UTF_8));
        };
        server.route("/locate/v2/trace/start/auth", sign);
        server.route("/api/v2/trace/start/auth", sign);
    }

    private static String sign(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET.getBytes(UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
