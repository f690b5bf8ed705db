/*
 * Tests the default permission guard from Privacy.createPermissionGuard under Robolectric. A
 * request puts a PermissionResultFrg on the activity, and that fragment asks the system with a
 * permission intent. Each test then hands the system's answer to the fragment's
 * onRequestPermissionsResult, using the request code stored in its arguments. It checks which
 * callbacks fire, in what order, and what later checks return. A last test checks that
 * FakeActivity takes its package manager from the context it wraps.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MainThreadPermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultPermissionGuardTest {

    @Test
    public void aRequestAsksTheSystemThenReportsTheGrantToCallerAndListeners() {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PermissionCallback listener = (permission, result) -> results.add("listener " + permission + " " + result);
        // Registered before the try so the finally block always removes it, and a failed assertion
        // cannot leave the listener on the guard.
        guard.registerPermissionGrantListener("Camera", listener);
        try {
            // Before any request and any grant, the guard answers -4 for Camera.
            assertEquals(-4, guard.checkPermission(activity, "Camera", "token"));

            // The cast picks the main-thread callback type for the lambda; both the caller and the
            // listener add to the same list, so its order records the order in which they are
            // told.
            guard.requestPermission(activity, "Camera", "token",
                    (MainThreadPermissionCallback) (permission, result) -> results.add("caller " + permission + " " + result));
            PermissionResultFrg fragment = resultFragment(activity);
            // Robolectric records the system permission request as an activity started for a
            // result, and its extra holds the single Android permission asked for Camera.
            assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                    Shadows.shadowOf(activity).getNextStartedActivityForResult().intent
                            .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

            // The grant is made on the application before the result is delivered, so the check
            // after it reads a granted permission.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            fragment.onRequestPermissionsResult(fragment.getArguments().getInt("requestCode"),
                    new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

            // Exactly two entries are expected: the caller is told before the registered listener,
            // and both get 2.
            assertEquals(2, results.size());
            assertEquals("caller Camera 2", results.get(0));
            assertEquals("listener Camera 2", results.get(1));
            assertEquals(2, guard.checkPermission(activity, "Camera", "token"));
        } finally {
            guard.unregisterPermissionGrantListener("Camera", listener);
        }
    }

    @Test
    public void aDenialIsReportedAndRememberedWhileUnknownIdsAnswerAtOnce() {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        // A plain lambda callback, unlike the first test, which casts to the main-thread type.
        guard.requestPermission(activity, "Microphone", "token", (permission, result) -> results.add(result));
        PermissionResultFrg fragment = resultFragment(activity);
        fragment.onRequestPermissionsResult(fragment.getArguments().getInt("requestCode"),
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});

        // No fragment is fetched for an id the guard does not know: the callback has already run
        // with -8 by the time the next line runs.
        guard.requestPermission(activity, "NoSuchPermission", "token", (permission, result) -> results.add(result));

        assertEquals(2, results.size());
        assertEquals(-7, (int) results.get(0));
        assertEquals(-8, (int) results.get(1));
        // The denial is remembered: a later check with the same token gives the -7 the callback
        // got, while the "__checkOnly" token gives -14 for the same permission.
        assertEquals(-7, guard.checkPermission(activity, "Microphone", "token"));
        assertEquals(-14, guard.checkPermission(activity, "Microphone", "__checkOnly"));
        assertEquals(-8, guard.checkPermission(activity, "NoSuchPermission", "token"));
    }

    @Test
    public void fakeActivityAnswersWithTheGivenContextsPackageManager() {
        FakeActivity fake = new FakeActivity(RuntimeEnvironment.getApplication());
        assertTrue(fake.getPackageManager() == RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static PermissionResultFrg resultFragment(Activity activity) {
        // The fragment is added by a transaction, so the main looper is idled and pending
        // transactions are run before the fragment manager is searched; an AssertionError is
        // thrown if no PermissionResultFrg is present.
        ShadowLooper.idleMainLooper();
        activity.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PermissionResultFrg) {
                return (PermissionResultFrg) fragment;
            }
        }
        throw new AssertionError("no permission request was started");
    }
}
