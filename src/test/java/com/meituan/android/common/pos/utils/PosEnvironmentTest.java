/*
 * Tests PosEnvironment's static helpers: the location permission check, the pos folder under the
 * app's external files folder with its wifi and cellular subfolders, and the storage cap, which is
 * set in megabytes and read in bytes.
 */
package com.meituan.android.common.pos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PosEnvironmentTest {

    @Test
    public void locatingNeedsBothFineAndCoarsePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // A null context gives false rather than throwing.
        assertFalse(PosEnvironment.checkLocationPermission(null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location alone is not enough.
        assertFalse(PosEnvironment.checkLocationPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(PosEnvironment.checkLocationPermission(app));
    }

    @Test
    public void thePosFolderWithItsWifiAndCellularFoldersIsMadeOnceThePackageIsKnown() {
        // With an empty package name there is no folder path, so getPosPath gives null.
        PosEnvironment.packageName = "";
        assertNull(PosEnvironment.getPosPath());

        PosEnvironment.initPackageName(RuntimeEnvironment.getApplication());
        // The app's own files folder on external storage is made by the system.
        new File(Environment.getExternalStorageDirectory(), "Android/data/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/files").mkdirs();
        // The path ends in Android/data/<package>/files/pos/ with a trailing separator.
        String path = PosEnvironment.getPosPath();
        String suffix = File.separator + "Android" + File.separator + "data" + File.separator
                + RuntimeEnvironment.getApplication().getPackageName() + File.separator + "files"
                + File.separator + "pos" + File.separator;
        assertTrue(path, path.endsWith(suffix));
        assertTrue(new File(path, "wifi").isDirectory());
        assertTrue(new File(path, "cellular").isDirectory());
    }

    @Test
    public void theFoldersAreMadeBeforeTheAppsFilesFolderExists() {
        // No files folder is made here, so the wifi and cellular folders have to be made by
        // getPosPath itself.
        PosEnvironment.initPackageName(RuntimeEnvironment.getApplication());
        String path = PosEnvironment.getPosPath();
        assertTrue(new File(path, "wifi").isDirectory());
        assertTrue(new File(path, "cellular").isDirectory());
    }

    @Test
    public void theStorageCapIsGivenInMegabytesAndReadInBytes() {
        PosEnvironment.setMaxSizeMb("2");
        // 2 MB reads back as 2 * 1024 * 1024 = 2097152 bytes.
        assertEquals(2L * 1024 * 1024, PosEnvironment.getMaxSizeBytes());
        // The cap is static, so it is set back to 1024 for later tests.
        PosEnvironment.setMaxSizeMb("1024");
    }
}
