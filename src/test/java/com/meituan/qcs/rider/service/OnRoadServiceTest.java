package com.meituan.qcs.rider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.bean.UserBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The on-road service as the app starts it: it runs while the driver is signed in, in the
 * foreground with the notification that the driver's state calls for, and stops itself when the
 * driver logs out.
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

    @Test
    public void aSignedInDriverWithoutAnOrderIsShownAsTakingOrders() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The order cache is kept for the process: no trip of an earlier test is still going.
        OrderCache.getInstance().clear();
        UserManagerImpl.getInstance().login(new UserBinding("1002", "token-1002", null), true);

        ServiceController<OnRoadService> controller = Robolectric.buildService(OnRoadService.class).create();

        assertEquals(0x10, shadowOf(controller.get()).getLastForegroundNotificationId());
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("听单中 订单马上就来", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.contentIntent);
        controller.destroy();
        UserManagerImpl.getInstance().logout();
    }
}
