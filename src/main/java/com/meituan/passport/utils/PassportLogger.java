/*
 * One shared instance whose methods each write a single line to the passport log: the code or
 * status goes into the message, and the business type and code, or the country code and mobile, go
 * into the detail.
 */
package com.meituan.passport.utils;

import android.content.Context;

/**
 * The passport's report of error codes and of the verification (Yoda) outcomes, per business and
 * action; written to the passport's log.
 */
public final class PassportLogger {
    private static final PassportLogger INSTANCE = new PassportLogger();

    private PassportLogger() {
    }

    public static PassportLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Example: reportErrorCode(ctx, 401, "login", "sms") logs "PassportLogger: error 401
     * (login/sms)" under the "passport" tag; null parts print as "null".
     */
    public void reportErrorCode(Context context, int code, String bizType, String bizCode) {
        LogUtils.log("PassportLogger", "error " + code, bizType + "/" + bizCode);
    }

    public void reportYodaStatus(Context context, String bizType, String bizCode, int status) {
        LogUtils.log("PassportLogger", "yoda status " + status, bizType + "/" + bizCode);
    }

    public void reportAccountYodaStatus(Context context, String bizType, String bizCode, int status) {
        LogUtils.log("PassportLogger", "account yoda status " + status, bizType + "/" + bizCode);
    }

    public void logApiError(Context context, int code, String countryCode, String mobile) {
        LogUtils.log("PassportLogger", "api error " + code, countryCode + " " + mobile);
    }

    public void logPhoneError(Context context, String countryCode, String mobile, int code) {
        LogUtils.log("PassportLogger", "phone error " + code, countryCode + " " + mobile);
    }

    public void logPhoneErrorEvent(Context context, String countryCode, String mobile, int code) {
        LogUtils.log("PassportLogger", "phone error event " + code, countryCode + " " + mobile);
    }
}
