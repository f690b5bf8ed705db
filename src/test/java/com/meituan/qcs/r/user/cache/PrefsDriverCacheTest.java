/*
 * Checks a preference-backed driver cache: with nothing stored it returns a default driver (empty
 * id, UNKNOWN status, ASSIGN dispatch), and a saved driver can be read back. The save test stores
 * through one cache, polls that cache until its id changes, then reads through a new cache, so the
 * asserts do not rest on the instance that saved.
 */
package com.meituan.qcs.r.user.cache;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.bean.DefaultQcsDriver;
import com.meituan.qcs.r.user.bean.QcsDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsDriverCacheTest {

    @Before
    public void setUp() {
        // Hands the Robolectric application to AppContext before each test; both tests build their
        // caches only after this.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyCacheGivesDefaultDriver() {
        QcsDriver driver = new PrefsDriverCache().getDriver();

        assertEquals("", driver.getDriverId());
        assertEquals(AccountStatus.UNKNOWN, driver.getAccountStatus());
        assertEquals(DispatchType.ASSIGN, driver.getDispatchType());
    }

    @Test
    public void savedDriverIsReadBack() throws Exception {
        PrefsDriverCache cache = new PrefsDriverCache();
        QcsDriver driver = DefaultQcsDriver.create();
        driver.setDriverId("42");
        driver.setDispatchType(DispatchType.GRAB);
        driver.setCityId(110);

        cache.saveDriver(driver);
        // The save runs on a background pool.
        long deadline = System.currentTimeMillis() + 30000;
        // Polls every 20 ms while the id still reads "" (the empty-cache value), for at most 30
        // seconds; on timeout it falls through and the asserts below fail.
        while ("".equals(cache.getDriver().getDriverId()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        QcsDriver back = new PrefsDriverCache().getDriver();
        assertEquals("42", back.getDriverId());
        assertEquals(DispatchType.GRAB, back.getDispatchType());
        assertEquals(110, back.getCityId());
    }
}
