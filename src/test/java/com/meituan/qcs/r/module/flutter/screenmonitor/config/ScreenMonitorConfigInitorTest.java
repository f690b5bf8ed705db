/*
 * Checks that ScreenMonitorConfigInitor.init registers a Horn query built from its environment,
 * with the city id under "cityId", the driver id under "userId" and the mt id under "mtId", and
 * that answers pushed through Horn.update reach the config that ScreenMonitorHornConfigFetcher
 * holds.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor.config;

import static org.junit.Assert.assertEquals;

import android.support.annotation.NonNull;

import com.meituan.android.common.horn.Horn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorConfigInitorTest {
    private static final String TYPE = "qcsr_screen_monitor";

    @Test
    public void initQueriesHornWithTheDriverAndAppliesItsAnswer() {
        ScreenMonitorConfigInitor.init(RuntimeEnvironment.getApplication(),
                new ScreenMonitorConfigInitor.IScreenConfigEnvironment() {
                    @NonNull
                    @Override
                    public String getCityId() {
                        return "10";
                    }

                    @NonNull
                    @Override
                    public String getDriverId() {
                        return "d1";
                    }

                    @NonNull
                    @Override
                    public String getMtId() {
                        return "m1";
                    }
                });
        // getQuery returns what init registered for this type, so init has to run before it.
        Map<String, Object> query = Horn.getQuery(TYPE);
        assertEquals("10", query.get("cityId"));
        assertEquals("d1", query.get("userId"));
        assertEquals("m1", query.get("mtId"));

        Horn.update(TYPE, "{\"maxCount\":5}");
        assertEquals(5, ScreenMonitorHornConfigFetcher.getInstance().getScreenMonitorConfig().maxCount);
        // A malformed answer falls back to the defaults.
        Horn.update(TYPE, "not json");
        // maxCount reads 3 again rather than the 5 of the earlier good answer, so a bad update
        // does not keep the previous config.
        assertEquals(3, ScreenMonitorHornConfigFetcher.getInstance().getScreenMonitorConfig().maxCount);
    }
}
