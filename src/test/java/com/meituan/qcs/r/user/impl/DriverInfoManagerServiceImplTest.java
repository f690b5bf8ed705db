/*
 * Checks that the service the locator returns for IDriverInfoManagerService is
 * DriverInfoManagerServiceImpl and that its driver views show what was written to
 * UserManagerImpl's profile. The order matters: AppContext, then Magnet, then the lookup and
 * service.init, and only then the profile writes. The After hook logs out, since the profile store
 * is shared across tests.
 */
package com.meituan.qcs.r.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.qcs.r.user.api.model.QcsDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverInfoManagerServiceImplTest {

    @After
    public void signOut() {
        // The user store outlives a test: leave no signed-in driver for the next one.
        UserManagerImpl.getInstance().logout();
    }

    @Test
    public void theRegisteredServiceHandsOnTheSignedInDriversData() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Magnet must be set up before the lookup on the next line; the callback passed here does
        // nothing with what it receives.
        Magnet.init(RuntimeEnvironment.getApplication(), e -> { });
        IDriverInfoManagerService service = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
        service.init(RuntimeEnvironment.getApplication());
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        // These writes come after service.init, yet the driver read below shows them.
        profile.setDriverId("d-42");
        profile.setDriverCityName("上海");
        profile.setPlateNo("沪A12345");
        profile.setWorkStatusOn();

        QcsDriver driver = service.getDriverInfoManager().getDriver();

        assertTrue(service instanceof DriverInfoManagerServiceImpl);
        assertEquals("d-42", driver.getDriverId());
        assertEquals("上海", driver.getCityName());
        assertEquals("沪A12345", driver.getPlateNo());
        assertTrue(driver.isWorkOn());
        // The other name reads the same store.
        assertEquals("d-42", service.getDriverInfo().getDriverId());
    }
}
