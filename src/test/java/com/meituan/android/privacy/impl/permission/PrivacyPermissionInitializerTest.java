/*
 * Running the app's privacy init makes Privacy.createPermissionGuard hand back the
 * PermissionTracker singleton, whose checks then follow the permissions the Robolectric
 * application holds. A PermissionGuardImpl built on MonitorHolder.history writes each reported
 * result into that shared history.
 */
package com.meituan.android.privacy.impl.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.monitor.MonitorHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionInitializerTest {

    @Test
    public void privacyInitRegistersTheTrackerThatChecksAgainstTheApplicationAndKeepsAHistory() {
        Application app = RuntimeEnvironment.getApplication();
        // The app runs its privacy init once the user has agreed (MApplication.initMainProcess).
        com.meituan.qcs.r.android.privacy.PrivacyInitializer.init(app);
        IPermissionGuard guard = Privacy.createPermissionGuard();
        assertSame(PermissionTracker.getInstance(), guard);

        assertEquals(-4, guard.checkPermission(app, "Microphone", "token"));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The second check comes after the sys holder is refreshed, so the guard reads the grant
        // made through the shadow application and not what it saw before it.
        PermissionGuard.Holder.instance.getSys().refresh();
        assertTrue(guard.checkPermission(app, "Microphone", "token") > 0);

        // The callback given here does nothing; only the history is checked, where 2 must be the
        // last result for Microphone and 0 is just the fallback passed to getLastResult.
        new PermissionGuardImpl((permission, result) -> { }, MonitorHolder.history).onResult("Microphone", 2);
        assertEquals(2, MonitorHolder.history.getLastResult("Microphone", 0));
    }
}
