/*
 * Checks that the IActivityRouter the ServiceLocator serves is an ActivityRouterImp, and that each
 * of four of its open calls starts a particular screen from a plain Robolectric activity. After
 * each router call the test reads the next started intent off the source activity's shadow. Each
 * assertion therefore consumes the intent that the call just before it queued.
 */
package com.meituan.taxi.android.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.interfaces.IActivityRouter;
import com.meituan.taxi.android.ui.onroad.OnRoadActivity;
import com.meituan.taxi.android.ui.order.HistoryOrderActivity;
import com.meituan.taxi.android.ui.settings.FeedBackActivity;
import com.meituan.taxi.android.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's page router, as the service locator serves it, opens the older screens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRouterImpTest {

    /**
     * Pops the oldest unread started intent from the activity's shadow and returns its target
     * class name. When nothing was started, getNextStartedActivity gives null and getComponent
     * throws, so a call that starts no screen fails the test.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRequestOpensItsScreen() {
        IActivityRouter router = ServiceLocator.getDefaultService(IActivityRouter.class);
        // The router itself is the failure message, so a wrongly served type shows up through its
        // toString.
        assertTrue(String.valueOf(router), router instanceof ActivityRouterImp);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        router.openPageWithFlag(from, true, "settings");
        assertEquals(SettingsActivity.class.getName(), next(from));
        // openWebPage is expected to open the feedback screen, not a browser; the URL and title
        // passed are not checked.
        router.openWebPage(from, "https://web.example/help", "Help");
        assertEquals(FeedBackActivity.class.getName(), next(from));
        // openMainPage is expected to start the order history screen, and openPageWithUrl below it
        // the on-road screen, whatever order id and title it gets.
        router.openMainPage(from);
        assertEquals(HistoryOrderActivity.class.getName(), next(from));
        router.openPageWithUrl(from, "order-9", "Trip");
        assertEquals(OnRoadActivity.class.getName(), next(from));
    }
}
