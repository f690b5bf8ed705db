// Stand-in for the driver server's sign-in calls, served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the driver server's sign-in calls (the login module's IAuthService): the passport
 * token that the login screen got is handed on with the device, and the server answers with the
 * driver's session for that token.
 */
final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(StandInServer server) {
        // POST auth/setToken, form token=..&deviceId=..&appType=..: the session of the token's driver,
        //     as the text that the app keeps (its token result).
        server.route("auth/setToken", request -> {
            String token = request.query.get("token");
            if (token == null || token.isEmpty()) {
                // A refused token answers with the servers' kickout code, which the app's kickout
                // resolver leaves to the sign-in on this call.
                throw new StandInServer.Failure(3000, "no passport token");
            }
            String deviceId = request.query.get("deviceId");
            if (deviceId == null || deviceId.isEmpty()) {
                throw new StandInServer.Failure(400, "no device");
            }
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("token", token);
            session.put("deviceId", deviceId);
            session.put("appType", request.intParam("appType", 0));
            return new Gson().toJson(session);
        });
        // POST auth/sendVoiceCode, form mobile=..: a call speaks the number's sign-in code (here: the
        //     number's last six digits); 400 for a number that is not 11 digits.
        server.route("auth/sendVoiceCode", request -> {
            mobileOf(request);
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("sent", true);
            return sent;
        });
        // POST auth/checkVoiceCode, form mobile=..&code=..: the passport user of the number when the
        //     code is the one spoken; 400 for another code.
        server.route("auth/checkVoiceCode", request -> {
            String mobile = mobileOf(request);
            if (!mobile.substring(5).equals(request.query.get("code"))) {
                throw new StandInServer.Failure(400, "wrong code");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", Long.parseLong(mobile.substring(3)));
            user.put("mobile", mobile);
            user.put("token", "voice-" + mobile);
            return user;
        });
        // POST auth/logout: the driver's session on the server ends; the answer says so.
        server.route("auth/logout", request -> {
            if (!"POST".equals(request.method)) {
                throw new StandInServer.Failure(405, "logout is a POST");
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("loggedOut", true);
            return state;
        });
    }

    /** The request's 11-digit mobile number. */
    static String mobileOf(StandInServer.Request request) throws StandInServer.Failure {
        String mobile = request.query.get("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            throw new StandInServer.Failure(400, "not a mobile number");
        }
        return mobile;
    }
}
