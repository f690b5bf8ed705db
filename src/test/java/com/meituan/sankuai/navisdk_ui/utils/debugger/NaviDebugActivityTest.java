/*
 * Opens the navigation debug screen with the SDK already initialised. It checks that the test
 * button shows the test settings dialog, with its engine version label, and that ticking a switch
 * in the dialog stores the value in SettingStorage.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk_ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NaviDebugActivityTest {

    /** The navigator is one for the program: the next test starts on a fresh one. */
    @After
    public void tearDown() {
        // Destroyed so the init done by the test does not carry over into later tests.
        Navigator.instanceDestroy();
    }

    @Test
    public void theButtonOpensTheTestSettingsWhoseSwitchesAreStored() {
        // The navigation SDK is set up as the app does before navigating (NaviManager.initNaviSdk).
        Context app = RuntimeEnvironment.getApplication();
        // Initialised before the screen is built, as the comment above describes.
        Navigator.getInstance().init(app, new InitManager.InfoProvider("test-uuid"));
        NaviDebugActivity screen = Robolectric.buildActivity(NaviDebugActivity.class).setup().get();

        screen.findViewById(R.id.mtnv_btn_test).performClick();

        // getLatestDialog returns the dialog shown most recently, here the one the click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TestConfigDialog);
        assertTrue(dialog.isShowing());
        // Only the label prefix is checked, not the version text that follows it.
        assertTrue(((TextView) dialog.findViewById(R.id.mtnv_tv_tbt_version)).getText().toString().startsWith("引擎版本："));

        ((CheckBox) dialog.findViewById(R.id.mtnv_cb_yaw_always)).setChecked(true);
        // Ticking the box writes alwaysYawSwitch at once, with no separate save step; false is
        // only the default for an absent key.
        assertEquals(true, SettingStorage.get("alwaysYawSwitch", false));
    }
}
