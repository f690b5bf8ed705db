package com.meituan.qcs.r.android.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The smart-config splash reads the app's local Flutter config (assets/local_flutter_config.txt)
 * and, as it names a native page, opens that page with the configured data.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigSplashActivityTest {

    @Test
    public void opensTheNativePageThatTheLocalConfigNames() {
        SmartConfigSplashActivity splash = Robolectric.buildActivity(SmartConfigSplashActivity.class).create().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.meituan.qcs.r.module.splash.ui.SplashActivity", next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("data"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
