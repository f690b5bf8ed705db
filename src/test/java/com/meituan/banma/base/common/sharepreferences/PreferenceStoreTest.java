/*
 * Checks that both PreferenceStore kinds from SharePreferencesFactory keep values written with
 * either the setX or the putX method name. It also checks that they read values back with defaults
 * and remove single keys.
 */
package com.meituan.banma.base.common.sharepreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void bothStoresKeepWhatIsWrittenUnderEitherName() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore plain = SharePreferencesFactory.getDefaultSharePreferences(context, "banma_plain_test");
        PreferenceStore json = SharePreferencesFactory.getJsonSharePreferences(context, "banma_json_test");

        // the SharedPreferences store writes with putX, the JSON file store with setX
        plain.setString("name", "rider");
        plain.putInt("count", 3);
        json.putString("name", "rider");
        json.setLong("since", 42L);

        assertEquals("rider", plain.getString("name", null));
        assertEquals(3, plain.getInt("count", 0));
        assertEquals("rider", json.getString("name", null));
        assertEquals(42L, json.getLong("since", 0L));

        // remove drops only the named key; since stays.
        json.remove("name");
        assertFalse(json.contains("name"));
        assertTrue(json.contains("since"));
    }
}
