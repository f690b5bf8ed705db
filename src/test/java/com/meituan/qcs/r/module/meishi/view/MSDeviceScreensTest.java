package com.meituan.qcs.r.module.meishi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.toolkit.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The in-car device's Wi-Fi and camera screens, each opened by the link the home screen uses. */
@RunWith(RobolectricTestRunner.class)
public class MSDeviceScreensTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /** The screen that the manifest gives the link to. */
    private static Intent resolve(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity gives null when nothing handles the link, so an unmapped link fails here
        // with a NullPointerException.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        // setClassName makes the intent explicit for Robolectric.buildActivity while keeping its
        // action and data.
        return view.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    @Test
    public void theWifiLinkOpensTheWifiScreenReadyToConnect() {
        Intent open = resolve("meituan://qcs.r.android/ms/wifi");
        assertEquals(MSWifiActivity.class.getName(), open.getComponent().getClassName());
        MSWifiActivity wifi = Robolectric.buildActivity(MSWifiActivity.class, open).setup().get();
        // Runs tasks the screen posted during setup before its views are read.
        ShadowLooper.idleMainLooper();

        // tv_panel_title is looked up inside layout_wifi_tips, so the title read is the tips
        // panel's own.
        TextView tipsTitle = wifi.findViewById(R.id.layout_wifi_tips).findViewById(R.id.tv_panel_title);
        assertEquals(wifi.getString(R.string.ms_wifi_tips_title), tipsTitle.getText().toString());
        assertEquals(wifi.getString(R.string.ms_wifi_title),
                ((TextView) wifi.findViewById(R.id.tv_navi_title)).getText().toString());
        // No device hotspot here: the screen offers to connect.
        TextView connect = wifi.findViewById(R.id.tv_wifi_connect);
        assertEquals(wifi.getString(R.string.ms_wifi_connect), connect.getText().toString());
        // The connect row must accept clicks in this state.
        assertTrue(wifi.findViewById(R.id.layout_wifi_connect).isClickable());
    }

    @Test
    public void theCameraLinkOpensTheCameraCheckScreenWithItsTips() {
        Intent open = resolve("meituan://qcs.r.android/ms/camera");
        assertEquals(MSCameraDebugActivity.class.getName(), open.getComponent().getClassName());
        MSCameraDebugActivity camera = Robolectric.buildActivity(MSCameraDebugActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(camera.getString(R.string.ms_camera_title),
                ((TextView) camera.findViewById(R.id.tv_navi_title)).getText().toString());
        // isShown is true only when the button and all of its ancestors are visible.
        assertTrue(camera.findViewById(R.id.bt_camera_check).isShown());
        // Checks only that the tips are not empty, not what they say.
        assertFalse(((TextView) camera.findViewById(R.id.tv_camera_tips)).getText().toString().isEmpty());
    }
}
