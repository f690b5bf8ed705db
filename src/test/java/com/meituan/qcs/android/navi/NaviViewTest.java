/*
 * Checks that building a NaviView for map type 1 throws a RuntimeException whose message names
 * that map type; fail() is reached only if the constructor returns normally.
 */
package com.meituan.qcs.android.navi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.qcs.android.navi.base.entry.GuideState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NaviViewTest {

    @Test
    public void aMapTypeWithoutNavigationSdkIsRefused() {
        try {
            new NaviView(RuntimeEnvironment.getApplication(), 1, NaviView.Platform.FLUTTER, new GuideState());
            fail("map type 1 has no navigation SDK");
        } catch (RuntimeException e) {
            // The message itself is passed as the failure text, so an unexpected message is shown
            // in the report.
            assertTrue(e.getMessage(), e.getMessage().contains("map type 1"));
        }
    }
}
