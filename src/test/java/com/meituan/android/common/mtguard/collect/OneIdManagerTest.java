/*
 * Checks that DpidProvider gives a 40-character lowercase hex id and gives an empty string while
 * NBridge switch 136 is disabled. Once the switch is enabled again it gives the same id as before.
 */
package com.meituan.android.common.mtguard.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.qcs.r.module.toolkit.DpidProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneIdManagerTest {

    /**
     * The switch is process-wide, so it is turned back on even when the test fails midway.
     */
    @After
    public void switchCollectionBackOn() {
        NBridge.setDisabled(136, false);
    }

    @Test
    public void theDeviceIdIsDerivedOnTheDeviceAndHiddenWhileTheGuardSwitchesItsCollectionOff() {
        String dpid = DpidProvider.getDpid();
        assertTrue(dpid, dpid.matches("[0-9a-f]{40}"));

        NBridge.setDisabled(136, true);
        assertEquals("", DpidProvider.getDpid());

        NBridge.setDisabled(136, false);
        assertEquals(dpid, DpidProvider.getDpid());
    }
}
