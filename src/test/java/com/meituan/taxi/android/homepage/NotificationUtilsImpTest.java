/*
 * Checks that the INotificationUtils the ServiceLocator serves is a NotificationUtilsImp, and that
 * disabling notifications and then asking for the notification settings starts no activity on the
 * application.
 */
package com.meituan.taxi.android.homepage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.interfaces.INotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsImpTest {

    @Test
    public void theHomePagesNotificationServiceIsTheLegacyOneAndOpensNoSettingsScreen() {
        INotificationUtils utils = ServiceLocator.getDefaultService(INotificationUtils.class);
        assertTrue(utils instanceof NotificationUtilsImp);

        // Both calls must return without throwing; the only outcome checked is that neither queues
        // an activity.
        utils.setNotificationEnabled(false);
        utils.openNotificationSettings();

        Application app = RuntimeEnvironment.getApplication();
        // The application's shadow gives null when no intent was queued, which is the expected
        // result here.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
