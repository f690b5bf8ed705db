/*
 * Robolectric test of the developer screen's API host switch: picking the second host and
 * confirming stores the choice, moves the app's environment to TEST, and opens the dynamic sign-in
 * screen while the developer screen finishes.
 */
package com.meituan.taxi.android.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.login.DynamicLoginActivity;
import com.meituan.taxi.android.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older developer screen: a new API host is kept, and the driver signs in again. */
@RunWith(RobolectricTestRunner.class)
public class DevActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        // Stores host type 0 back in the shared preferences so later tests start from the first
        // host. The loop then waits, about two seconds at most, until the current environment
        // reads DEV again.
        PreferenceStore.getInstance("taxipreference").putInt("api_host_type", 0);
        for (int i = 0; i < 100 && Constants.Environment.current() != Constants.Environment.DEV; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aNewApiHostIsKeptAndTheSignInOpens() throws InterruptedException {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DevActivity.class)).setup().get();
        RadioGroup hosts = dev.findViewById(R.id.rg_switch_api);
        assertTrue(((RadioButton) hosts.getChildAt(0)).isChecked());
        ((RadioButton) hosts.getChildAt(1)).setChecked(true);
        dev.findViewById(R.id.btn_confirm).performClick();

        // The environment has already changed when the click returns; nothing is awaited.
        assertEquals(Constants.Environment.TEST, Constants.Environment.current());
        assertEquals(DynamicLoginActivity.class.getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dev.isFinishing());
    }
}
