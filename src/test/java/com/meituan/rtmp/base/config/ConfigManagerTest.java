/*
 * Saves a JSON configuration through ConfigManager and checks how getConfig maps the server's keys
 * onto RtmpConfig fields, that loadConfig gives back the stored values, and that malformed JSON
 * leaves RtmpConfig.DEFAULT in place.
 */
package com.meituan.rtmp.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.rtmp.base.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void savedConfigIsReadUnderTheKeysTheServerSends() {
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
        ConfigManager manager = ConfigManager.getInstance();

        // The JSON keys differ from the field names: abnormalDeviceBrands is read into brandList
        // and isOpenCat into openCat.
        manager.saveConfig("{\"platformOnly\":{\"abnormalDeviceBrands\":[\"acme\"],"
                + "\"brandCheckEnabled\":true,\"isOpenCat\":false},"
                + "\"flowAlerts\":{\"isSwitchOn\":false,\"normalThreshold\":3},"
                + "\"muteThreshold\":7}", RuntimeEnvironment.getApplication());

        RtmpConfig config = manager.getConfig();
        assertEquals(Collections.singletonList("acme"), config.platformConfig.brandList);
        assertTrue(config.platformConfig.brandCheckEnabled);
        assertFalse(config.platformConfig.openCat);
        // reportEnabled is absent from the JSON yet reads true, so a missing key keeps its
        // default.
        assertTrue(config.platformConfig.reportEnabled);
        assertFalse(config.flowAlerts.isSwitchOn);
        assertEquals(3, config.flowAlerts.normalThreshold);
        assertEquals(7, config.muteThreshold);

        // stored, so a fresh load gives the same; unparsable JSON falls back to the default
        manager.loadConfig();
        assertEquals(7, manager.getConfig().muteThreshold);
        manager.saveConfig("{not json", RuntimeEnvironment.getApplication());
        // assertSame, so getConfig must return the DEFAULT instance itself, not an equal copy.
        assertSame(RtmpConfig.DEFAULT, manager.getConfig());
    }
}
