package com.meituan.crtmp;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.horn.Horn;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.interfaces.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtmpGlobalTest {

    @Test
    public void theModuleStartRegistersTheHornHandlerThatKeepsTheRecordersSettings() {
        RtmpGlobal.init2(RuntimeEnvironment.getApplication(), new AppInfo() {
            public String getAppName() { return "driver"; }
            public int getVersionCode() { return 1; }
            public String getVersionName() { return "1.0"; }
            public String getChannel() { return "test"; }
            public String getDeviceId() { return "device-1"; }
            public int getPlatform() { return 1; }
            public String getUserId() { return "user-7"; }
            public String getCityId() { return "10"; }
        }, () -> false);

        assertEquals("user-7", Horn.getQuery("qcs_xvoice_sdk").get("userId"));
        Horn.update("qcs_xvoice_sdk", "{\"muteThreshold\":9,\"streamQueryRetryInterval\":4}");
        assertEquals(9, ConfigManager.getInstance().getConfig().muteThreshold);
        assertEquals(4, ConfigManager.getInstance().getConfig().streamQueryRetryInterval);

        // a switched-off config is not taken
        Horn.update("qcs_xvoice_sdk", "");
        assertEquals(9, ConfigManager.getInstance().getConfig().muteThreshold);
    }
}
