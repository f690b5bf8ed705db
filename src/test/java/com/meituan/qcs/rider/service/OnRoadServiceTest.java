package com.meituan.qcs.rider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.bean.UserBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The on-road service as the app starts it: it runs while the driver is signed in and stops
 * itself when the driver logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class OnRoadServiceTest {

    @Test
    public void serviceStopsItselfOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        UserManagerImpl.getInstance().login(new UserBinding("1001", "token-1001", null), true);

        OnRoadService.startService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(OnRoadService.class.getName(), started.getComponent().getClassName());
        ServiceController<OnRoadService> controller = Robolectric.buildService(OnRoadService.class, started)
                .create().startCommand(0, 1);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        UserManagerImpl.getInstance().logout();

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
