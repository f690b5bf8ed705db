/*
 * Checks that executeAction moves the executor's context param to the target centre and scale,
 * keeps the angle at 0 because the adapter turns rotation off, and calls the listener's
 * onAnimationEnd once for each executeAction call.
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import static org.junit.Assert.assertEquals;

import com.tencent.map.lib.f;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The navigation camera: a target differing from the camera moves it, with rotation left off by the adapter. */
@RunWith(RobolectricTestRunner.class)
public class NavAutoMapActionExecutorTest {

    @Test
    public void movesTheCameraToTheTargetAndEndsOnce() {
        f camera = new f();
        // The adapter allows scale animation but not rotation, so the asserts expect scale 15 to
        // be applied and the 90 degree target angle to be dropped, leaving the context angle at 0.
        NavAutoMapActionExecutor executor = new NavAutoMapActionExecutor(camera, new NavAutoActionAdapter() {
            @Override
            public boolean isRotateAnimateEnable() {
                return false;
            }

            @Override
            public boolean isScaleAnimateEnable() {
                return true;
            }
        });
        // A one-element array lets the anonymous listener change a count that the test reads
        // afterwards, which a local int could not allow.
        final int[] ended = {0};
        AnimationListener listener = new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                ended[0]++;
            }
        };
        NavAutoAnimParam target = new NavAutoAnimParam();
        target.center = new LatLng(39.9, 116.4);
        target.scale = 15f;
        target.rotateAngle = 90f;
        executor.executeAction(target, listener);

        NavAutoAnimParam now = executor.getContextParam();
        assertEquals(39.9, now.center.latitude, 1e-6);
        assertEquals(15f, now.scale, 0f);
        assertEquals(0f, now.rotateAngle, 0f);
        assertEquals(1, ended[0]);

        // Nothing left to change: the listener hears the end at once.
        target.rotateAngle = 0f;
        // Once rotateAngle is set to 0, this target equals the context param read above, so the
        // only thing checked is that the end count goes from 1 to 2.
        executor.executeAction(target, listener);
        assertEquals(2, ended[0]);
    }
}
