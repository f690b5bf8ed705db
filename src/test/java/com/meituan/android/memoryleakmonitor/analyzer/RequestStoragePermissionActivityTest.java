/*
 * Checks the storage-permission activity. buildLaunchIntent yields a PendingIntent whose saved
 * intent opens this activity, with its component set to enabled. On setup the activity asks for
 * WRITE_EXTERNAL_STORAGE, and a refusal finishes it with a toast asking for the grant. When the
 * permission is already held, it finishes at once without asking.
 */
package com.meituan.android.memoryleakmonitor.analyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestStoragePermissionActivityTest {

    @Test
    public void theLaunchIntentAsksForStorageAndWarnsWhenRefused() {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent pending = RequestStoragePermissionActivity.buildLaunchIntent(app);
        Intent intent = Shadows.shadowOf(pending).getSavedIntent();
        assertEquals(RequestStoragePermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The explicit ENABLED state, rather than the default, is expected once the launch intent
        // has been built.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, RequestStoragePermissionActivity.class)));

        RequestStoragePermissionActivity activity = Robolectric.buildActivity(RequestStoragePermissionActivity.class, intent).setup().get();
        // Setup alone triggers the request; the shadow records it without showing any dialog.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The result is fed by hand with a denial, using 42 as the request code.
        activity.onRequestPermissionsResult(42, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("grant external storage permission"));
    }

    @Test
    public void withTheGrantAlreadyThereItClosesWithoutAsking() {
        // Granting before the activity is built means it already sees the permission as held
        // during setup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestStoragePermissionActivity activity = Robolectric.buildActivity(RequestStoragePermissionActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // No request was recorded, so the activity finished without asking.
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }
}
