/*
 * Turns the outcomes of account-and-password login into calls to i.a, each tagged with bizName,
 * the accountLogin event name and a fixed sub-key. Success, backend exceptions and risk rejections
 * forward the caller's map as given. Wrong-password and other failures build a three-entry map
 * from an ApiException. Every failure call also passes a fixed Chinese description, while success
 * passes none and uses the four-argument form of i.a. Each method first lets PatchProxy divert it
 * to a patched body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.LoginMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes the caller's map straight through, with no null check, under the sub-key
     * account_login_success.
     */
    public void reportSuccess(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "4fe945cd5be375d6a8f4c356861823d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "4fe945cd5be375d6a8f4c356861823d5");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "account_login_success", params);
    }

    /**
     * A null exception is ignored: the empty else-if branch ends the method without calling i.a.
     */
    public void reportWrongPassword(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "5e11c876f4de909385a170365d8f9b20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "5e11c876f4de909385a170365d8f9b20");
        } else if (apiException == null) {
        } else {
            // The payload is built from the exception's code, getMessage() and type under the keys
            // code, message and type; the description means wrong account or password.
            Map map = new HashMap();
            map.put("code", apiException.code);
            map.put("message", apiException.getMessage());
            map.put("type", apiException.type);
            com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "account_login_password_wrong", "账号密码错误", map);
        }
    }

    /**
     * The description passed means the backend returned an error; the map holds whatever the
     * caller collected.
     */
    public void reportPassportException(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "a871e7844f2eed1361eaa6ea77d2826d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "a871e7844f2eed1361eaa6ea77d2826d");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "account_login_passport_exception", "后台返回错误", params);
    }

    /**
     * The description means rejected by risk control, and params is forwarded as given.
     */
    public void reportRiskRejection(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "a52376dfd28d9c1b09b0561b109ad8ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "a52376dfd28d9c1b09b0561b109ad8ff");
            return;
        }
        com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "account_login_risk_rejection", "风控拒绝", params);
    }

    /**
     * Uses the same null handling and three-key map as reportWrongPassword; only the sub-key
     * account_login_other and a description meaning other exception differ.
     */
    public void reportOtherException(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "4530919aa74234bd1b803b952e93c02c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "4530919aa74234bd1b803b952e93c02c");
        } else if (apiException == null) {
        } else {
            Map map = new HashMap();
            map.put("code", apiException.code);
            map.put("message", apiException.getMessage());
            map.put("type", apiException.type);
            com.sankuai.meituan.skyeye.library.core.i.a(getBizName(), getEventName(), "account_login_other", "其它异常", map);
        }
    }

    /**
     * getBizName and getEventName fill the first two arguments of every i.a call in this class, so
     * changing either moves all its calls together.
     */
    @Override
    public String getBizName() {
        return LoginMonitorKeys.bizName;
    }

    /**
     * Returns the key that getModule maps to index 1 to build this class.
     */
    @Override
    public String getEventName() {
        return LoginMonitorKeys.accountLogin;
    }
}
