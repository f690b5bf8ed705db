/*
 * Checks the contacts-permission activity's round trip. start encodes a callback with ParamCodec
 * into the request_contacts_permission extra, and the activity asks for write and read contacts on
 * setup. The request's outcome reaches that callback: both granted reports true and finishes the
 * activity, while one denied reports false.
 */
package com.meituan.android.mtnb.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.meituan.android.mtnb.ParamCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void theContactsRequestReportsItsOutcomeToTheCallerAndCloses() {
        final List<Boolean> results = new ArrayList<>();
        RequestPermissionActivity granted = start(results);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(granted).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                request.requestedPermissions);
        // The shadow records the request but never answers it, so the grant results are fed by
        // hand.
        granted.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(granted.isFinishing());

        RequestPermissionActivity refused = start(results);
        // The second activity gets the first request's permission array. Its single denied entry
        // makes the reported outcome false.
        refused.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // The shared list keeps outcomes in order, so true comes from the granted run and false
        // from the refused one.
        assertEquals(Arrays.asList(true, false), results);
    }

    private static RequestPermissionActivity start(final List<Boolean> results) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermissionActivity.class);
        // The method reference becomes the PermissionCallback, so each reported outcome is
        // appended to results.
        intent.putExtra("request_contacts_permission", ParamCodec.encode((PermissionCallback) results::add));
        return Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
    }
}
