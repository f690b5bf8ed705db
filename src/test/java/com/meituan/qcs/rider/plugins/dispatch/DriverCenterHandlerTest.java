/*
 * Checks that the driver-center handler, once registered, copies a map of driver details sent
 * through PluginManager.callService onto the UserProfile held by UserManagerImpl and answers true.
 * AppContext gets the Robolectric application first, and Reply collects the answers so that
 * exactly one can be required.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

/**
 * "driverInfoChange" from Flutter reaches the registered driver-center handler, which writes the
 * driver's details into the signed-in profile and answers true.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverCenterHandlerTest {

    /**
     * The one-argument a keeps the value, the three-argument a keeps only its code, and the empty
     * a keeps nothing, so values holds only answers that carried something.
     */
    private static class Reply implements e<Object> {
        final List<Object> values = new ArrayList<>();

        @Override
        public void a(Object value) {
            values.add(value);
        }

        @Override
        public void a(String code, String message, Object details) {
            values.add(code);
        }

        @Override
        public void a() {
        }
    }

    @Test
    public void driverInfoChangeFillsTheProfile() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DriverCenterHandler.register();
        Map<String, Object> info = new HashMap<>();
        info.put("name", "Wang Fang");
        info.put("color", "white");
        // The city id goes in as an Integer rather than a string and must be read back as 310.
        info.put("cityId", 310);
        info.put("cityName", "Shanghai");
        info.put("phone", "13800000000");
        info.put("plateNo", "A12345");
        Reply reply = new Reply();

        PluginManager.getInstance().callService("driverInfoChange", info, reply);

        assertEquals(1, reply.values.size());
        // The cast assumes a Boolean answer; any other type fails with a ClassCastException rather
        // than an assertion.
        assertTrue((Boolean) reply.values.get(0));
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        // Map keys and profile fields differ in name: "name" becomes the driver name, "color" the
        // car color and "plateNo" the plate number.
        assertEquals("Wang Fang", profile.getDriverName());
        assertEquals("white", profile.getCarColor());
        assertEquals(310, profile.getDriverCityId());
        assertEquals("Shanghai", profile.getDriverCityName());
        assertEquals("13800000000", profile.getDriverPhone());
        assertEquals("A12345", profile.getPlateNo());
    }
}
