/*
 * Checks that SettingStorage returns the given default for absent keys, that each typed setter
 * reports success, and that its getter reads the value back. It also checks that the values land
 * in the Android SharedPreferences file named cips_ plus CIPS_NAME.
 */
package com.meituan.sankuai.navisdk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.sankuai.navisdk.init.NaviInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingStorageTest {

    @Before
    public void setUp() {
        // Set before each test so SettingStorage has an application context when it is used.
        NaviInit.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void navigationSettingsAreKeptInTheNaviStoreAndAbsentKeysGiveTheDefault() {
        // These three checks rely on their keys being absent when the test starts.
        assertEquals(2, SettingStorage.getInteger("NAVI_VOICE_MODEdriving", 2));
        assertEquals("", SettingStorage.getString(SettingStorage.SP_KEY_NAVI_PATH_PLAN_STRATEGY_LIST, ""));
        assertFalse(SettingStorage.getBoolean(SettingStorage.SP_KEY_ENABLE_MOCK, false));

        assertTrue(SettingStorage.setInteger("NAVI_VOICE_MODEdriving", 1));
        assertTrue(SettingStorage.setString(SettingStorage.SP_KEY_NAVI_PATH_PLAN_STRATEGY_LIST, "[{\"numId\":1}]"));
        assertTrue(SettingStorage.setBoolean(SettingStorage.SP_KEY_ENABLE_MOCK, true));
        assertTrue(SettingStorage.setLong(SettingStorage.SP_KEY_LAST_CLEAR_OLD_FILE_TIME, 1700000000000L));

        assertEquals(1, SettingStorage.getInteger("NAVI_VOICE_MODEdriving", 2));
        assertEquals("[{\"numId\":1}]", SettingStorage.getString(SettingStorage.SP_KEY_NAVI_PATH_PLAN_STRATEGY_LIST, ""));
        assertTrue(SettingStorage.getBoolean(SettingStorage.SP_KEY_ENABLE_MOCK, false));
        // getLong returns a boxed Long, so longValue is taken for the exact comparison.
        assertEquals(1700000000000L, SettingStorage.getLong(SettingStorage.SP_KEY_LAST_CLEAR_OLD_FILE_TIME, 0L).longValue());
        // Reads the raw preferences (mode 0 is MODE_PRIVATE) to show that the integer was stored
        // there under the same key.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("cips_" + SettingStorage.CIPS_NAME, 0).getInt("NAVI_VOICE_MODEdriving", 0));
    }
}
