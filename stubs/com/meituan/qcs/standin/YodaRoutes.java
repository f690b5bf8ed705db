// Stand-in for the Yoda verification server's calls, served by StandInServer.
package com.meituan.qcs.standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the verification server (com.meituan.android.yoda.network.NetworkClient): it keeps
 * the check of each request code that a risk check held (here the passport's: an SMS code to the
 * account's number), answers which check a request code needs, sends the code, judges the answer
 * from what it sent, and hands a passed check a response code, which the held request then brings.
 */
final class YodaRoutes {

    /** The SMS check's verify type, as the SMS page names itself. */
    static final int SMS = 1;

    /** A request code that no risk check held, or one already used. */
    static final int CODE_UNKNOWN_REQUEST = 121060;
    /** A check's action that the request code does not need. */
    static final int CODE_WRONG_CHECK = 121061;
    /** An answer sent before its code was sent. */
    static final int CODE_NOT_SENT = 121062;
    /** A wrong answer. */
    static final int CODE_WRONG_ANSWER = 121063;

    /** A request code's check: the account's number, the code sent to it, the response code once passed. */
    private static final class Check {
        final String mobile;
        volatile String sent;
        volatile String responseCode;

        Check(String mobile) {
            this.mobile = mobile;
        }
    }

    private static final Map<String, Check> CHECKS = new ConcurrentHashMap<>();

    private YodaRoutes() {
    }

    /** A risk check holds a request until the account of the number passes an SMS check under the code. */
    static void hold(String requestCode, String mobile) {
        CHECKS.putIfAbsent(requestCode, new Check(mobile));
    }

    /** Whether the request code's check was passed with this response code; a passed code is then used up. */
    static boolean passed(String requestCode, String responseCode) {
        Check check = requestCode == null ? null : CHECKS.get(requestCode);
        if (check == null || check.responseCode == null || !check.responseCode.equals(responseCode)) {
            return false;
        }
        CHECKS.remove(requestCode);
        return true;
    }

    private static Check checkOf(StandInServer.Request request) throws StandInServer.Failure {
        String requestCode = request.query.get("requestCode");
        Check check = requestCode == null ? null : CHECKS.get(requestCode);
        if (check == null) {
            throw new StandInServer.Failure(CODE_UNKNOWN_REQUEST, "request code not valid");
        }
        return check;
    }

    static void register(StandInServer server) {
        // POST yoda/info requestCode=..&action=0: the check that the request code needs (its ways to
        //     verify, each a list of verify types, and the page's data: the masked number).
        // POST yoda/info requestCode=..&action=1: sends the SMS code to the account's number (here:
        //     the number's last six digits). 121060 for a request code that no risk check held.
        server.route("yoda/info", request -> {
            Check check = checkOf(request);
            int action = request.intParam("action", 0);
            Map<String, Object> info = new LinkedHashMap<>();
            if (action == 0) {
                info.put("verifyTypes", Collections.singletonList(Collections.singletonList(SMS)));
                info.put("mobile", check.mobile.substring(0, 3) + "****" + check.mobile.substring(7));
                info.put("mobileInterCode", "86");
            } else if (action == SMS) {
                check.sent = check.mobile.substring(check.mobile.length() - 6);
            } else {
                throw new StandInServer.Failure(CODE_WRONG_CHECK, "this check is not asked for");
            }
            return info;
        });
        // POST yoda/verify requestCode=..&action=1&smscode=..: the response code when the code is the
        //     one sent under the request code; 121062 before a code was sent, 121063 for another code.
        server.route("yoda/verify", request -> {
            Check check = checkOf(request);
            if (request.intParam("action", 0) != SMS) {
                throw new StandInServer.Failure(CODE_WRONG_CHECK, "this check is not asked for");
            }
            if (check.sent == null) {
                throw new StandInServer.Failure(CODE_NOT_SENT, "get a code first");
            }
            if (!check.sent.equals(request.query.get("smscode"))) {
                throw new StandInServer.Failure(CODE_WRONG_ANSWER, "wrong code");
            }
            check.responseCode = UUID.randomUUID().toString();
            Map<String, Object> passed = new LinkedHashMap<>();
            passed.put("responseCode", check.responseCode);
            return passed;
        });
    }
}
