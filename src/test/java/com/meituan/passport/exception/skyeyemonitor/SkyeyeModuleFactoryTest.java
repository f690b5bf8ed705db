/*
 * Checks how SkyeyeModuleFactory maps LoginMonitorKeys event names to LoginMonitorModule
 * instances. Any name it does not know, including bizName, falls back to DynamicLoginMonitor. The
 * second test compares SkyeyeReporter.reports() before and after
 * OauthBindedLoginMonitor.onLoginFailed to see what one failure records.
 */
package com.meituan.passport.exception.skyeyemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.DynamicLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitorModule;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindedLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.PassportLogoutMonitor;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import org.junit.Test;

import java.util.List;

public class SkyeyeModuleFactoryTest {

    @Test
    public void eachEventNameGetsItsMonitorAndUnknownNamesTheDynamicLoginOne() {
        SkyeyeModuleFactory factory = SkyeyeModuleFactory.getInstance();
        assertTrue(factory.getModule(LoginMonitorKeys.chinaunicomInHouseLogin) instanceof ChinaUnicomMeituanLoginMonitor);
        assertTrue(factory.getModule(LoginMonitorKeys.passportLogout) instanceof PassportLogoutMonitor);
        // An unknown name neither throws nor yields null; the instanceof check passes only for a
        // DynamicLoginMonitor.
        assertTrue(factory.getModule("no_such_event") instanceof DynamicLoginMonitor);
        assertTrue(factory.getModule(LoginMonitorKeys.bizName) instanceof DynamicLoginMonitor);
        // Monitors that name their event as a module name answer for both names.
        LoginMonitorModule logout = factory.getModule(LoginMonitorKeys.passportLogout);
        assertEquals(logout.getModuleName(), logout.getEventName());
    }

    @Test
    public void aBoundThirdPartyLoginReportsItsOutcome() {
        OauthBindedLoginMonitor monitor = (OauthBindedLoginMonitor) SkyeyeModuleFactory.getInstance()
                .getModule(LoginMonitorKeys.oauthLoginBinded);
        // Reports build up over the run, so the test counts them first instead of assuming the
        // list starts empty.
        int before = SkyeyeReporter.reports().size();

        // A null exception must add no report.
        monitor.onLoginFailed(null);
        assertEquals(before, SkyeyeReporter.reports().size());

        ApiException refused = new ApiException(101005, "account locked");
        refused.type = "user_locked";
        // type is set as a field apart from the constructor's code and message, and both code and
        // type must appear in the report's details.
        monitor.onLoginFailed(refused);
        List<SkyeyeReporter.Report> reports = SkyeyeReporter.reports();
        // The newest report is the last one in the list.
        SkyeyeReporter.Report failure = reports.get(reports.size() - 1);
        assertFalse(failure.success);
        assertEquals(LoginMonitorKeys.bizName, failure.bizName);
        assertEquals(LoginMonitorKeys.oauthLoginBinded, failure.module);
        assertEquals(101005, failure.details.get("code"));
        assertEquals("user_locked", failure.details.get("type"));
    }
}
