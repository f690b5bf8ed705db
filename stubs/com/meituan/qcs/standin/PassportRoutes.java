// Stand-in for the passport (sign-in) server's account calls, served by StandInServer.
package com.meituan.qcs.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the passport server's account calls (com.meituan.passport.api.AccountApi): a
 * signed-in user, named by the token sent, renames itself, changes its password and saves its
 * addresses. An account (a mobile number) gets its name when it is first signed in: "user" and the
 * number's last four digits, until it renames itself.
 */
final class PassportRoutes {

    /** The id that the next new address gets. */
    private static final AtomicLong NEXT_ADDRESS_ID = new AtomicLong(1001);

    private PassportRoutes() {
    }

    static void register(StandInServer server) {
        // POST passport/user/mobilelogincode?mobile=..&captcha=..: a sign-in code goes to the number by
        //     SMS (here: the number's last six digits); 400 for a number that is not 11 digits.
        server.route("passport/user/mobilelogincode", request -> {
            LoginRoutes.mobileOf(request);
            return new LinkedHashMap<String, Object>();
        });
        // POST passport/user/mobilelogin?mobile=..&code=..: the user of the number when the code is
        //     the one sent; 101012 for another code.
        server.route("passport/user/mobilelogin", request -> {
            String mobile = LoginRoutes.mobileOf(request);
            if (!mobile.substring(5).equals(request.query.get("code"))) {
                throw new StandInServer.Failure(101012, "wrong code");
            }
            return user(Long.parseLong(mobile.substring(3)), "sms-" + mobile, mobile);
        });
        // POST passport/user/username?token=<token>&username=<name>: the user with the new name, which
        //     the account of a signed-in token keeps.
        server.route("passport/user/username", request -> {
            String token = request.query.get("token");
            String username = request.query.get("username");
            if (token == null || token.isEmpty()) {
                throw new StandInServer.Failure(401, "not signed in");
            }
            if (username == null || username.trim().isEmpty()) {
                throw new StandInServer.Failure(400, "user name is empty");
            }
            String account = SIGNED_IN.get(token);
            if (account != null) {
                USERNAMES.put(account, username);
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("token", token);
            user.put("username", username);
            return user;
        });
        // POST passport/user/password?token=..&password=..&newPassword=..&confirmPassword=..: the user
        //     with a new token; the new password twice alike and 8 characters at least.
        server.route("passport/user/password", request -> {
            String token = request.query.get("token");
            if (token == null || token.isEmpty()) {
                throw new StandInServer.Failure(401, "not signed in");
            }
            String newPassword = request.query.get("newPassword");
            if (newPassword == null || newPassword.length() < 8) {
                throw new StandInServer.Failure(400, "password too short");
            }
            if (!newPassword.equals(request.query.get("confirmPassword"))) {
                throw new StandInServer.Failure(400, "passwords differ");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("token", token + "-p");
            user.put("passwordLevel", newPassword.matches(".*\\d.*") && newPassword.matches(".*[a-zA-Z].*") ? 2 : 1);
            return user;
        });
        // POST passport/user/password/reset?mobile=..&code=..&password=..&fingerprint=..: the account's
        //     new token; a code and a password of 8 characters at least are needed.
        server.route("passport/user/password/reset", request -> {
            String mobile = request.query.get("mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new StandInServer.Failure(400, "mobile is empty");
            }
            String code = request.query.get("code");
            if (code == null || code.isEmpty()) {
                throw new StandInServer.Failure(400, "code is empty");
            }
            String password = request.query.get("password");
            if (password == null || password.length() < 8) {
                throw new StandInServer.Failure(400, "password too short");
            }
            PASSWORDS.put(mobile, password);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token", "reset-" + mobile);
            return result;
        });
        // POST passport/user/login?mobile=..&countryCode=..&password=..&fingerprint=..: the user of the
        //     account whose password was set (by a reset above); 101050 for a number with no account,
        //     101005 for another password; after three of those, 121048 with a request code to verify.
        // POST passport/user/check?userName=<mobile>&countryCode=..: the ticket of the number's account;
        //     101050 for a number with no account.
        server.route("passport/user/check", request -> {
            String mobile = request.query.get("userName");
            if (isEmpty(mobile)) {
                throw new StandInServer.Failure(400, "mobile is empty");
            }
            if (!PASSWORDS.containsKey(mobile)) {
                throw new StandInServer.Failure(101050, "no account for this number");
            }
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("ticket", "ticket-" + mobile);
            return ticket;
        });
        server.route("passport/user/login", request -> {
            String mobile = request.query.get("mobile");
            if (isEmpty(mobile) || isEmpty(request.query.get("password"))) {
                throw new StandInServer.Failure(400, "mobile or password is empty");
            }
            String password = PASSWORDS.get(mobile);
            if (password == null) {
                throw new StandInServer.Failure(101050, "no account for this number");
            }
            // After three wrong passwords the risk check holds the number's next sign-in until it
            // comes again with the request code verified (the response code that the verification
            // server gave for it).
            boolean verified = ("rc-" + mobile).equals(request.query.get("requestCode"))
                    && YodaRoutes.passed("rc-" + mobile, request.query.get("responseCode"));
            if (WRONG_PASSWORDS.getOrDefault(mobile, 0) >= 3 && !verified) {
                Map<String, Object> check = new LinkedHashMap<>();
                check.put("requestCode", "rc-" + mobile);
                YodaRoutes.hold("rc-" + mobile, mobile);
                throw new StandInServer.Failure(121048, "verification needed", check);
            }
            if (!password.equals(request.query.get("password"))) {
                WRONG_PASSWORDS.merge(mobile, 1, Integer::sum);
                throw new StandInServer.Failure(101005, "wrong password");
            }
            WRONG_PASSWORDS.remove(mobile);
            return user(Math.abs((long) mobile.hashCode()), "login-" + mobile, mobile);
        });
        // POST passport/login/share?ticket=<token of a signed-in account>&loginParam=..: the same user,
        //     signed in here with a token of its own; 101191 for a ticket of no signed-in account.
        // POST passport/oauth/login/code?type=weixin&code=.. and
        // POST passport/oauth/login/token?type=tencent&tokenInfo=openid=..&access_token=..: the user that
        //     the third-party account is bound to (by a bind above); 101157 for an account bound to no one.
        server.route("passport/oauth/login/code", request -> oauthLogin(request.query.get("type"), request.query.get("code")));
        server.route("passport/oauth/login/token", request -> {
            String openId = null;
            boolean hasToken = false;
            for (String part : String.valueOf(request.query.get("tokenInfo")).split("&")) {
                if (part.startsWith("openid=")) {
                    openId = part.substring("openid=".length());
                } else if (part.startsWith("access_token=")) {
                    hasToken = part.length() > "access_token=".length();
                }
            }
            return oauthLogin(request.query.get("type"), hasToken ? openId : null);
        });
        server.route("passport/login/share", request -> {
            String mobile = SIGNED_IN.get(String.valueOf(request.query.get("ticket")));
            if (mobile == null) {
                throw new StandInServer.Failure(101191, "share ticket not valid");
            }
            return user(Math.abs((long) mobile.hashCode()), "share-" + mobile, mobile);
        });
        // POST passport/oauth/bind/code?type=weixin&code=..&appid=..&token=..&confirm=0|1 and
        // POST passport/oauth/bind/token?type=tencent&openid=..&access_token=..&appid=..&token=..&confirm=..:
        //     binds the third-party account to the user of the token. No code (or open id and access
        //     token) gives 402; an account that another user holds gives 403 unless confirm=1 moves it.
        server.route("passport/oauth/bind/code", request -> bind(request, request.query.get("code")));
        server.route("passport/oauth/bind/token", request -> bind(request,
                isEmpty(request.query.get("access_token")) ? null : request.query.get("openid")));
        // POST passport/oauth/unbind?token=..&type=weixin|tencent|sina: the user's account is no more
        //     bound to the platform; answers with the user's token.
        // POST passport/yoda/pagedata?requestCode=..: the verification page of a request code that the
        //     risk check gave (rc-<mobile>); 101202 for any other code.
        server.route("passport/yoda/pagedata", request -> {
            String requestCode = request.query.get("requestCode");
            if (isEmpty(requestCode) || !requestCode.startsWith("rc-")
                    || !WRONG_PASSWORDS.containsKey(requestCode.substring("rc-".length()))) {
                throw new StandInServer.Failure(101202, "request code not valid");
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("requestCode", requestCode);
            return page;
        });
        // POST passport/user/verifylogin?responseCode=..&userTicket=ticket-<mobile>&requestCode=..: the
        //     user of the ticket's account once a confirmation answered (a response code sent);
        //     101157 without one, 101050 for a ticket of no account.
        // POST passport/user/bindmobile/code?mobile=..&captcha=..&ticket=..: sends a sign-in code to the
        //     number that a third-party sign-in's ticket is to be bound to; 101012 for a number that
        //     is not a mobile number, 101089 for a second request within a minute.
        server.route("passport/user/bindmobile/code", request -> {
            String mobile = request.query.get("mobile");
            if (isEmpty(request.query.get("ticket"))) {
                throw new StandInServer.Failure(400, "ticket is empty");
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StandInServer.Failure(101012, "not a mobile number");
            }
            Long sent = BIND_CODES_SENT.get(mobile);
            if (sent != null && System.currentTimeMillis() - sent < 60_000L) {
                throw new StandInServer.Failure(101089, "a code was sent a moment ago");
            }
            BIND_CODES_SENT.put(mobile, System.currentTimeMillis());
            return new LinkedHashMap<String, Object>();
        });
        // POST passport/user/bindmobile/login?mobile=..&code=..&ticket=..&type=..: binds the number to
        //     the ticket's account and signs it in (the user); the code must be the 6 digits of a
        //     code sent to the number (101093 otherwise); a number that another account holds gives
        //     101055 until type 1 (unbind it there) or 2 moves it.
        server.route("passport/user/bindmobile/login", request -> {
            String mobile = request.query.get("mobile");
            String ticket = request.query.get("ticket");
            String code = request.query.get("code");
            if (isEmpty(ticket) || isEmpty(mobile)) {
                throw new StandInServer.Failure(400, "ticket or mobile is empty");
            }
            if (!BIND_CODES_SENT.containsKey(mobile) || code == null || !code.matches("\\d{6}")) {
                throw new StandInServer.Failure(101093, "wrong code");
            }
            String holder = BOUND_MOBILES.get(mobile);
            if (holder != null && !holder.equals(ticket) && request.intParam("type", 0) == 0) {
                throw new StandInServer.Failure(101055, "the number is bound to another account");
            }
            BOUND_MOBILES.put(mobile, ticket);
            BIND_CODES_SENT.remove(mobile);
            return user(Math.abs((long) mobile.hashCode()), "bind-" + ticket, mobile);
        });
        server.route("passport/user/verifylogin", request -> {
            String ticket = request.query.get("userTicket");
            String mobile = ticket == null || !ticket.startsWith("ticket-") ? null : ticket.substring("ticket-".length());
            if (mobile == null || !PASSWORDS.containsKey(mobile)) {
                throw new StandInServer.Failure(101050, "no account for this ticket");
            }
            if (isEmpty(request.query.get("responseCode")) || isEmpty(request.query.get("requestCode"))) {
                throw new StandInServer.Failure(101157, "confirmation needed");
            }
            return user(Math.abs((long) mobile.hashCode()), "login-" + mobile, mobile);
        });
        server.route("passport/oauth/unbind", request -> {
            String token = request.query.get("token");
            if (isEmpty(token)) {
                throw new StandInServer.Failure(401, "not signed in");
            }
            String type = request.query.get("type");
            if (!"weixin".equals(type) && !"tencent".equals(type) && !"sina".equals(type)) {
                throw new StandInServer.Failure(400, "unknown platform");
            }
            BOUND.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(token));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token", token);
            return result;
        });
        // POST passport/address/save?token=..&id=..&name=..&phoneNumber=..&province=..&city=..&district=..
        //     &address=..&zipCode=..&isDefault=..: the address as saved; no id (or -1) gives a new one.
        server.route("passport/address/save", request -> {
            String token = request.query.get("token");
            if (token == null || token.isEmpty()) {
                throw new StandInServer.Failure(401, "not signed in");
            }
            String name = request.query.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new StandInServer.Failure(400, "recipient is empty");
            }
            long id = longParam(request, "id", -1);
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", id > 0 ? id : NEXT_ADDRESS_ID.getAndIncrement());
            address.put("name", name);
            address.put("phoneNumber", request.query.get("phoneNumber"));
            address.put("province", longParam(request, "province", 0));
            address.put("city", longParam(request, "city", 0));
            address.put("district", longParam(request, "district", 0));
            address.put("address", request.query.get("address"));
            address.put("zipCode", request.query.get("zipCode"));
            address.put("isDefault", "true".equals(request.query.get("isDefault")));
            return address;
        });
    }

    /** When a bind code was last sent to each number. */
    private static final Map<String, Long> BIND_CODES_SENT = new ConcurrentHashMap<>();
    /** Which ticket's account each bound number belongs to. */
    private static final Map<String, String> BOUND_MOBILES = new ConcurrentHashMap<>();
    /** Mobile number to the password of its account. */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

    /** Mobile number to the wrong passwords sent for it since its last sign-in. */
    private static final Map<String, Integer> WRONG_PASSWORDS = new ConcurrentHashMap<>();

    /** Token of each signed-in account to its mobile number. */
    private static final Map<String, String> SIGNED_IN = new ConcurrentHashMap<>();

    /** Third-party account ("type:id") to the token of the user that holds it. */
    private static final Map<String, String> BOUND = new ConcurrentHashMap<>();

    /** Mobile number to the name of its account. */
    private static final Map<String, String> USERNAMES = new ConcurrentHashMap<>();

    /**
     * The user of a mobile number's account as the passport's screens read it (id, token, number,
     * name, whether it has a password), signed in with the token given.
     */
    private static Map<String, Object> user(long id, String token, String mobile) {
        SIGNED_IN.put(token, mobile);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("token", token);
        user.put("mobile", mobile);
        user.put("username", USERNAMES.computeIfAbsent(mobile, number -> "user" + number.substring(Math.max(0, number.length() - 4))));
        user.put("hasPassword", PASSWORDS.containsKey(mobile) ? 1 : 0);
        return user;
    }

    private static Object bind(StandInServer.Request request, String accountId) throws StandInServer.Failure {
        String token = request.query.get("token");
        if (isEmpty(token)) {
            throw new StandInServer.Failure(401, "not signed in");
        }
        if (isEmpty(accountId)) {
            throw new StandInServer.Failure(402, "authorisation not valid, please authorise again");
        }
        String account = request.query.get("type") + ":" + accountId;
        String holder = BOUND.get(account);
        if (holder != null && !holder.equals(token) && !"1".equals(request.query.get("confirm"))) {
            throw new StandInServer.Failure(403, "this account is bound to another user; bind it to you?");
        }
        BOUND.put(account, token);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("isBinded", 1);
        status.put("nickname", accountId);
        return status;
    }

    private static Object oauthLogin(String type, String accountId) throws StandInServer.Failure {
        if (isEmpty(accountId)) {
            throw new StandInServer.Failure(402, "authorisation not valid, please authorise again");
        }
        String token = BOUND.get(type + ":" + accountId);
        if (token == null) {
            throw new StandInServer.Failure(101157, "this account is bound to no user");
        }
        if (SIGNED_IN.containsKey(token)) {
            return user(Math.abs((long) token.hashCode()), token, SIGNED_IN.get(token));
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", Math.abs((long) token.hashCode()));
        user.put("token", token);
        return user;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static long longParam(StandInServer.Request request, String name, long fallback) {
        try {
            return Long.parseLong(request.query.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
