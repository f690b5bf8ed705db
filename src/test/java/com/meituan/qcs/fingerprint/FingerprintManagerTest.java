/*
 * Puts the FingerprintManager singleton back into its process-start state through reflection, with
 * no hook, no cached info and no collection running. It then checks that asking for a fingerprint
 * answers null, and that any collection the request starts ends without storing info. The saved
 * hook and info are restored afterwards.
 */
package com.meituan.qcs.fingerprint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FingerprintManagerTest {

    /** A request made before the app's start set the hook gets no fingerprint, and the main thread goes on. */
    @Test
    public void aFingerprintAskedForBeforeTheHookIsSetIsNoneAndCrashesNothing() throws Exception {
        FingerprintManager manager = FingerprintManager.getInstance();
        // The three private fields are looked up by name, so renaming any of them makes
        // getDeclaredField throw and fails this test.
        Field hook = FingerprintManager.class.getDeclaredField("hook");
        Field info = FingerprintManager.class.getDeclaredField("info");
        Field collecting = FingerprintManager.class.getDeclaredField("collecting");
        hook.setAccessible(true);
        info.setAccessible(true);
        collecting.setAccessible(true);
        // The current hook and info are saved so that finally can restore them for other tests.
        // collecting is not restored, since the wait below leaves it false.
        Object setHook = hook.get(manager);
        Object kept = info.get(manager);
        // as at the process's start, when no hook is set and no collection runs yet
        hook.set(manager, null);
        info.set(manager, null);
        collecting.setBoolean(manager, false);
        try {
            assertNull(manager.getFingerprint());
            shadowOf(Looper.getMainLooper()).idle();
            // Any collection started by the call gets up to 30 seconds to finish, with the main
            // looper idled each round so posted work can run.
            long deadline = System.currentTimeMillis() + 30000;
            while (collecting.getBoolean(manager) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(collecting.getBoolean(manager));
            // With no hook set, a finished collection must leave info null.
            assertNull(info.get(manager));
        } finally {
            hook.set(manager, setHook);
            info.set(manager, kept);
        }
    }
}
