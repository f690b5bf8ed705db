// Stand-in for the API servers that the app's web pages call through the bridge, served by StandInServer.
package com.meituan.qcs.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the servers that the web pages reach through the container's bridge (the shark
 * request): web/echo answers with the call as it arrived, its method, query and body, so a page
 * sees what its request carried; mmp/auth/checkSessionKey is the mini-programs' open API.
 */
final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StandInServer server) {
        server.route("web/echo", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("method", request.method);
            answer.put("query", request.query);
            answer.put("body", request.body);
            return answer;
        });
        // The mini-programs' open API: a session is valid (status 0) while the call carries a token.
        server.route("mmp/auth/checkSessionKey", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            String token = request.query.get("token");
            answer.put("status", token == null || token.isEmpty() ? 1 : 0);
            return answer;
        });
        // A sign-in code for the app that asks, issued to the token that the call carries.
        server.route("mmp/auth/getCode", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("js_code", request.query.get("appid") + ":" + request.query.get("token"));
            return answer;
        });
    }
}
