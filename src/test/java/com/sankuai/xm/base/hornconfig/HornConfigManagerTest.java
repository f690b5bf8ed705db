/*
 * Checks that HornConfigManager reads a config pushed through Horn.update, keeps it for managers
 * created later, tells listeners about changes, and keeps the last config when a fetch fails. Each
 * test initialises the IMClient singleton with the Robolectric application. It then registers a
 * manager under its own config name and pushes JSON. The asserts follow the push directly, so the
 * update must reach the manager before Horn.update returns.
 */
package com.sankuai.xm.base.hornconfig;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.horn.Horn;
import com.sankuai.xm.extend.HornConfigChangeListener;
import com.sankuai.xm.im.IMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HornConfigManagerTest {

    @Test
    public void anUpdatedConfigIsReadKeptAndAnnounced() {
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        final int[] changes = {0};
        HornConfigChangeListener listener = () -> changes[0]++;
        // The listener is added on the class, not on one manager, so it counts changes from every
        // manager; it is removed at the end so later tests don't keep bumping this array.
        HornConfigManager.addListener(listener);
        HornConfigManager manager = new HornConfigManager("xm_im_test");
        manager.register(new HashMap<String, Object>());

        Horn.update("xm_im_test", "{\"voice_limit\":\"60\"}");

        assertEquals("60", manager.getValue("voice_limit"));
        // A key the config lacks reads as an empty string, not null.
        assertEquals("", manager.getValue("missing"));
        assertEquals(1, changes[0]);
        // A fresh manager that only calls load still sees the stored value, and the count goes
        // from 1 to 2, so loading is announced as a change too.
        HornConfigManager later = new HornConfigManager("xm_im_test");
        later.load();
        assertEquals("60", later.getValue("voice_limit"));
        assertEquals(2, changes[0]);

        // The same config again is no change.
        Horn.update("xm_im_test", "{\"voice_limit\":\"60\"}");
        assertEquals(2, changes[0]);
        HornConfigManager.removeListener(listener);
    }

    @Test
    public void aFailedFetchKeepsTheConfigAndTheSameConfigAgainStillReads() {
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        HornConfigManager manager = new HornConfigManager("xm_im_test_failed");
        manager.register(new HashMap<String, Object>());
        Horn.update("xm_im_test_failed", "{\"voice_limit\":\"60\"}");

        // Horn reports a failed fetch, then hands over the same config again.
        Horn.update("xm_im_test_failed", null);
        // The null update leaves the earlier value readable.
        assertEquals("60", manager.getValue("voice_limit"));
        Horn.update("xm_im_test_failed", "{\"voice_limit\":\"60\"}");
        // Sending the identical config again after the failure must still leave it readable, so it
        // must not be dropped or blanked as a repeat.
        assertEquals("60", manager.getValue("voice_limit"));
    }
}
