/*
 * Checks that PictureLauncher opens the system image picker for result through a headless fragment
 * that it adds to the calling activity. A FragmentActivity gets a FragmentPicker in its support
 * fragment manager, and a plain Activity gets an ActivityPicker in the platform one. Each fragment
 * is found by its class name used as tag. The settings bundle's extras are copied to the pick
 * intent, and a null bundle is accepted.
 */
package com.sankuai.titans.widget.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Opening the picture picker from a page's activity: through its headless fragment, with the page's settings. */
@RunWith(RobolectricTestRunner.class)
public class PictureLauncherTest {

    @Test
    public void aFragmentActivityOpensThePickerThroughItsSupportFragment() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle settings = new Bundle();
        settings.putInt("count", 3);

        // The request goes out through the added fragment, but Robolectric records it on the
        // hosting activity, which is where the test looks for it.
        PictureLauncher.openPicker(page, 7, settings);

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(3, started.intent.getIntExtra("count", 0));
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(FragmentPicker.class.getName()));
    }

    @Test
    public void aPlainActivityOpensThePickerThroughItsFragment() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        PictureLauncher.openPicker(page, 8, null);

        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        assertNotNull(page.getFragmentManager().findFragmentByTag(ActivityPicker.class.getName()));
    }
}
