package com.meituan.qcs.r.android.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartConfigSplashActivityTest {

    @Test
    public void opensThePageThatTheLocalConfigNames() {
        Robolectric.buildActivity(SmartConfigSplashActivity.class).setup();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.meituan.qcs.r.android.module.setting.about.AboutActivity",
                next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("data"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
