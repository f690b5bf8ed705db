// Stand-in for the passport (sign-in) server's account calls, served by StandInServer.
package com.meituan.qcs.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the passport server's account calls (com.meituan.passport.api.AccountApi): a
 * signed-in user, named by the token sent, renames itself.
 */
final class PassportRoutes {

    private PassportRoutes() {
    }

    static void register(StandInServer server) {
        // POST passport/user/username?token=<token>&username=<name>: the user with the new name.
        server.route("passport/user/username", request -> {
            String token = request.query.get("token");
            String username = request.query.get("username");
            if (token == null || token.isEmpty()) {
                throw new StandInServer.Failure(401, "not signed in");
            }
            if (username == null || username.trim().isEmpty()) {
                throw new StandInServer.Failure(400, "user name is empty");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("token", token);
            user.put("username", username);
            return user;
        });
    }
}
