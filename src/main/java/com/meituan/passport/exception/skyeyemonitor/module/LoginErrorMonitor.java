/*
 * Sends login errors under a separate event key for each HTTP-style code from 401 to 405, passing
 * the caller's map to i.a. As in the other monitors, PatchProxy can take over the call through the
 * static changeQuickRedirect before anything is sent.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LoginErrorMonitor implements LoginMonitorModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLoginError(int errorCode, Map<String, Object> map) {
        // errorCode is boxed so it can sit in the Object array checked by PatchProxy.
        Object[] args = {new Integer(errorCode), map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b30a895b2ad69ea85787871218f693d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b30a895b2ad69ea85787871218f693d6");
            return;
        }
        // Only codes 401 to 405 produce an event, each keyed login_error_<code> with the code
        // itself as the description. For example, 403 sends login_error_403 with description
        // "403", while 400 or 406 fall to default and nothing is sent.
        switch (errorCode) {
            case 401:
                // The biz name is written as a literal here rather than read from getBizName,
                // though both give the same "biz_passport" value.
                com.sankuai.meituan.skyeye.library.core.i.a("biz_passport", getModuleName(), "login_error_401", "401", map);
                break;
            case 402:
                com.sankuai.meituan.skyeye.library.core.i.a("biz_passport", getModuleName(), "login_error_402", "402", map);
                break;
            case 403:
                com.sankuai.meituan.skyeye.library.core.i.a("biz_passport", getModuleName(), "login_error_403", "403", map);
                break;
            case 404:
                com.sankuai.meituan.skyeye.library.core.i.a("biz_passport", getModuleName(), "login_error_404", "404", map);
                break;
            case 405:
                com.sankuai.meituan.skyeye.library.core.i.a("biz_passport", getModuleName(), "login_error_405", "405", map);
                break;
            default:
                break;
        }
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getModuleName() {
        return "login_error";
    }
}
