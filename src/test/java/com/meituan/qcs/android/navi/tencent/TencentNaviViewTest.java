/*
 * Builds a NaviView for map type 2 with an active GuideState and runs one guided trip through its
 * navigator. A route request between two nearby points is answered only after the test drains the
 * main looper; the callback must then report a start and no error. The provider's navigator is
 * then expected to be scene-locked and initialized. After a location at the destination point is
 * fed in and the looper is drained again, both flags are expected to be cleared.
 */
package com.meituan.qcs.android.navi.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TencentNaviViewTest {

    /**
     * Map type 2, as the Flutter plugin's view creates it once privacy is agreed: the Tencent view
     * starts guidance on the first route found, and arriving at the destination ends it.
     */
    @Test
    public void mapTypeTwoGuidesToTheDestinationAndStopsOnArrival() {
        Application app = RuntimeEnvironment.getApplication();
        GuideState guideState = new GuideState();
        guideState.setActive(true);
        NaviView view = new NaviView(app, 2, NaviView.Platform.FLUTTER, guideState);
        view.onCreate(null);
        assertEquals(NaviSDKType.TENCENT, view.getType());

        // One-element arrays let the anonymous callback store results that the test reads after
        // the call returns.
        final NaviError[] error = new NaviError[1];
        final boolean[] started = new boolean[1];
        view.getNavigator().calculateRoute(new PoiLatLng(39.9000, 116.4000), new PoiLatLng(39.9100, 116.4100),
                new NaviCallback() {
                    @Override
                    public void onCalculateStart() {
                    }

                    @Override
                    public void onStartNavigation() {
                        started[0] = true;
                    }

                    @Override
                    public void onError(NaviError e) {
                        error[0] = e;
                    }
                });
        // Both flags are read only after the main looper has run its queued work.
        ShadowLooper.idleMainLooper();
        assertNull(error[0]);
        assertTrue(started[0]);
        TencentNavigator navigator = TencentNavigatorProvider.getInstance(app);
        assertTrue(navigator.isSceneLocked());
        assertTrue(navigator.isInitialized());

        NaviMapLocation atDestination = new NaviMapLocation("gps");
        atDestination.setLatitude(39.9100);
        atDestination.setLongitude(116.4100);
        // The location equals the destination passed to calculateRoute, 39.9100,116.4100, and that
        // match is what counts as arriving.
        navigator.startNavigationWithParams(atDestination, 0, "");
        ShadowLooper.idleMainLooper();
        assertFalse(navigator.isSceneLocked());
        assertFalse(navigator.isInitialized());
    }
}
