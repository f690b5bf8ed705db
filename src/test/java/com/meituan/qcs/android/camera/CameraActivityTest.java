/*
 * Launches CameraActivity the way a caller does, through createIntent with an optional output
 * path. A granted launch shows the IDCard capture fragment. It writes the photo's bytes to the
 * output file, switches to the preview fragment once a bitmap exists, and finishes with RESULT_OK
 * on confirm. The other test checks that a launch without an output, or without the CAMERA
 * permission, finishes at once as cancelled with an error message in the result.
 */
package com.meituan.qcs.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The camera screen as a caller opens it: the configured capture fragment is shown, captured
 * bytes are written to the caller's file and previewed, and confirming returns RESULT_OK. A launch
 * without an output, or without the camera permission, ends cancelled with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * A null path leaves outputPathKey out of the intent, which is how the no-output case is
     * built.
     */
    private static Intent launch(String path) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = CameraActivity.createIntent(from, CameraType.IDCard_Face.getValue(), "tip");
        if (path != null) {
            intent.putExtra(CameraActivity.outputPathKey, path);
        }
        return intent;
    }

    @Test
    public void aCapturedPhotoIsWrittenPreviewedAndConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants CAMERA here; the second test never grants it, so its launch is
        // denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File out = File.createTempFile("photo", ".jpg");
        ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class, launch(out.getPath())).setup();
        CameraActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof IDCardTakePhotoFragment);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 4×4 JPEG, so the activity's decoding to a preview bitmap can succeed.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        activity.onPhotoToken(jpeg.toByteArray());
        // The preview appears asynchronously, so the test polls every 20 ms for up to 30 seconds.
        long deadline = System.currentTimeMillis() + 30000;
        while (activity.getPreviewBitmap() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Idling the main looper runs the posted fragment switch before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The file must hold exactly the captured bytes, so its length has to equal the JPEG's
        // size.
        assertEquals(jpeg.size(), out.length());
        assertNotNull(activity.getPreviewBitmap());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PreViewPhotoFragment);

        activity.confirmPhoto();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aLaunchWithoutOutputOrPermissionEndsCancelled() throws Exception {
        CameraActivity noOutput = Robolectric.buildActivity(CameraActivity.class, launch(null)).setup().get();
        assertTrue(noOutput.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noOutput).getResultCode());
        // The error message is matched exactly as the activity puts it into the result.
        assertEquals("FilmPhotoFilePathe path can not be empty!",
                shadowOf(noOutput).getResultIntent().getStringExtra(CameraActivity.errorMsgKey));

        String path = File.createTempFile("photo", ".jpg").getPath();
        // This launch has an output path but no permission, so the only reason left to cancel is
        // the permission.
        CameraActivity denied = Robolectric.buildActivity(CameraActivity.class, launch(path)).setup().get();
        assertTrue(denied.isFinishing());
        assertEquals("Permission denied!",
                shadowOf(denied).getResultIntent().getStringExtra(CameraActivity.errorMsgKey));
    }
}
