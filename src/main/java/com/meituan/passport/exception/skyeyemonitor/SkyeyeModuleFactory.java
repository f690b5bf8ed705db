/*
 * Maps an event name from LoginMonitorKeys to a freshly built monitor implementing
 * LoginMonitorModule. getInstance lazily creates one shared factory. getModule first turns the
 * name into a small index with a String switch, then a second switch on that index constructs the
 * monitor. Any name with no matching case, bizName included, leaves the index at 65535 and falls
 * through to a DynamicLoginMonitor, so callers never get null back. Both methods first ask
 * PatchProxy whether a redirect is active and, if so, return its result instead.
 */
package com.meituan.passport.exception.skyeyemonitor;

import com.meituan.passport.exception.skyeyemonitor.module.AccountLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginGetMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileInHouseLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginGetMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomInHouseLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginGetMobileMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.DynamicLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.IdentifyVerificationMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginErrorMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitorModule;
import com.meituan.passport.exception.skyeyemonitor.module.NewShareLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindedLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OauthUnbindedLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OuterMopOperatorMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OuterOperatorShowMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OuterRequestModule;
import com.meituan.passport.exception.skyeyemonitor.module.PassportLogoutMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.RetrievePasswordModule;
import com.meituan.passport.exception.skyeyemonitor.module.SecondVerificationMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileOperatorMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginSwitchModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SkyeyeModuleFactory {
    /**
     * Read by PatchProxy.isSupport at the top of both methods; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by getInstance and returned on every later call.
     */
    private static SkyeyeModuleFactory instance;

    public static SkyeyeModuleFactory getInstance() {
        // When PatchProxy.isSupport reports an active redirect, accessDispatch supplies the return
        // value and the lazy creation below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a9af5eeb771c6ee03a66210ad25c89a8", 4611686018427387904L)) {
            return (SkyeyeModuleFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a9af5eeb771c6ee03a66210ad25c89a8");
        }
        // The first call creates the factory and later calls reuse it; the factory holds no
        // per-instance state, so it carries nothing between calls.
        if (instance == null) {
            instance = new SkyeyeModuleFactory();
        }
        return instance;
    }

    /**
     * Returns a new monitor on every call, never a cached one, so two results of getModule share
     * no instance state. A null eventName throws NullPointerException from the String switch
     * before any mapping happens.
     */
    public LoginMonitorModule getModule(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, "f6a88b3db4e462b9cc27023b7fd30cde", 4611686018427387904L)) {
            return (LoginMonitorModule) PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, "f6a88b3db4e462b9cc27023b7fd30cde");
        }
        // 65535 is the largest char value and no case below uses it, so it marks no match; an
        // unknown name such as "foo" keeps 65535 and reaches default.
        char c = 65535;
        // This switch only translates the name to an index, and its case order does not matter.
        // Adding an event needs a case here and a matching case in the second switch.
        switch (eventName) {
            case LoginMonitorKeys.oauthLoginUnbinded:
                c = 3;
                break;
            case LoginMonitorKeys.oauthLoginBinded:
                c = 2;
                break;
            // normalOperatorShow maps to index 15, which the second switch builds as
            // ChinaMobileOperatorMonitor.
            case LoginMonitorKeys.normalOperatorShow:
                c = 15;
                break;
            case LoginMonitorKeys.accountLogin:
                c = 1;
                break;
            case LoginMonitorKeys.retrievePassword:
                c = 21;
                break;
            case LoginMonitorKeys.chinamobileInHouseLogin:
                // '\f' is char 12, the index the second switch turns into
                // ChinaMobileInHouseLoginMonitor.
                c = '\f';
                break;
            case LoginMonitorKeys.chinatelecomLogin:
                c = 6;
                break;
            case LoginMonitorKeys.chinatelecomInHouseLogin:
                c = 13;
                break;
            case LoginMonitorKeys.dynamicLogin:
                c = 0;
                break;
            case LoginMonitorKeys.chinaunicomInHouseLogin:
                c = 18;
                break;
            case LoginMonitorKeys.passportLogout:
                c = 22;
                break;
            case LoginMonitorKeys.chinamobileLogin:
                c = 5;
                break;
            case LoginMonitorKeys.identifyVerification:
                // '\t' is 9 and '\n' below is 10; they pair with the identical char labels in the
                // second switch.
                c = '\t';
                break;
            // Stores the int 8, which the second switch matches under the label '\b' to build
            // ChinaTelecomLoginGetMobileMonitor.
            case LoginMonitorKeys.chinatelecomLoginGetMobile:
                c = 8;
                break;
            case LoginMonitorKeys.secondVerification:
                c = '\n';
                break;
            case LoginMonitorKeys.chinaunicomLoginGetMobile:
                c = 16;
                break;
            case LoginMonitorKeys.chinaunicomLogin:
                c = 17;
                break;
            case LoginMonitorKeys.chinamobileLoginGetMobile:
                c = 7;
                break;
            case LoginMonitorKeys.newShareLogin:
                c = 4;
                break;
            case LoginMonitorKeys.outerOperatorShow:
                c = 14;
                break;
            case LoginMonitorKeys.outerRequest:
                c = 20;
                break;
            case LoginMonitorKeys.outerMopOperator:
                c = 19;
                break;
            case LoginMonitorKeys.loginError:
                c = 11;
                break;
            case LoginMonitorKeys.passportOperatorLoginSwitch:
                c = 23;
                break;
        }
        // Char labels compare by numeric value, so case '\b' is 8 and case '\r' is 13. For
        // example, chinatelecomInHouseLogin sets c to 13, which hits '\r' and returns
        // ChinaTelecomInHouseLoginMonitor.
        switch (c) {
            case 0:
                return new DynamicLoginMonitor();
            case 1:
                return new AccountLoginMonitor();
            case 2:
                return new OauthBindedLoginMonitor();
            case 3:
                return new OauthUnbindedLoginMonitor();
            case 4:
                return new NewShareLoginMonitor();
            case 5:
                return new ChinaMobileLoginMonitor();
            case 6:
                return new ChinaTelecomLoginMonitor();
            case 7:
                return new ChinaMobileLoginGetMobileMonitor();
            case '\b':
                return new ChinaTelecomLoginGetMobileMonitor();
            case '\t':
                return new IdentifyVerificationMonitor();
            case '\n':
                return new SecondVerificationMonitor();
            case 11:
                return new LoginErrorMonitor();
            case '\f':
                return new ChinaMobileInHouseLoginMonitor();
            case '\r':
                return new ChinaTelecomInHouseLoginMonitor();
            case 14:
                return new OuterOperatorShowMonitor();
            case 15:
                return new ChinaMobileOperatorMonitor();
            case 16:
                return new ChinaUnicomLoginGetMobileMonitor();
            case 17:
                return new ChinaUnicomLoginMonitor();
            case 18:
                // chinaunicomInHouseLogin arrives here as 18 and yields
                // ChinaUnicomMeituanLoginMonitor.
                return new ChinaUnicomMeituanLoginMonitor();
            case 19:
                return new OuterMopOperatorMonitor();
            case 20:
                return new OuterRequestModule();
            case 21:
                return new RetrievePasswordModule();
            case 22:
                return new PassportLogoutMonitor();
            case 23:
                return new OperatorLoginSwitchModule();
            // Only names without a case reach this line. The fallback is the same class
            // dynamicLogin gets at index 0, so an unknown name cannot be told apart from
            // dynamicLogin by the returned type.
            default:
                return new DynamicLoginMonitor();
        }
    }
}
