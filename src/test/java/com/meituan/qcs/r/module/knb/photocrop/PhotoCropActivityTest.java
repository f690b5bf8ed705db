/*
 * Drives PhotoCropActivity with a PNG passed in the imageFilePath extra and checks both ways it
 * ends. After a tap on the crop view, the use button finishes with RESULT_OK and a
 * croppedImageFileName extra that names a non-empty file. The cancel button finishes with
 * RESULT_CANCELED without any touch. Each test writes its own picked.png into the cache dir and
 * idles the main looper after set-up.
 */
package com.meituan.qcs.r.module.knb.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    @Test
    public void aPhotoPickedForTheWebPageComesBackCroppedOnceTheDriverHasTouchedIt() throws Exception {
        // The chosen photo, as the web page's choose-image handler hands it over.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A fresh ARGB_8888 bitmap is all transparent. eraseColor fills every pixel with blue, so
        // the PNG written from it holds visible content.
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("imageFilePath", photo.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so its views and buttons
        // exist before the looper is idled.
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, open).setup().get();
        // Runs work the activity posted while starting, such as loading the photo into the crop
        // view.
        ShadowLooper.idleMainLooper();

        // Until the photo is touched the buttons do nothing.
        crop.useButton.performClick();
        // The activity must still be open here, which shows the use button did nothing before the
        // photo was touched.
        assertFalse(crop.isFinishing());

        // A down and an up event at the same point (100, 100), 50 ms apart, with meta state 0,
        // form a single tap on the crop view.
        long now = SystemClock.uptimeMillis();
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // After the tap, the same button click now finishes the activity with a result.
        crop.useButton.performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result intent's croppedImageFileName extra is a path on disk. A length above zero
        // shows the cropped image was actually written there.
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("croppedImageFileName"));
        assertTrue(cropped.length() > 0);
    }

    @Test
    public void theDriverCanCancelTheCropBeforeTouchingThePhoto() throws Exception {
        // Uses the same file name as the other test, so the file is overwritten with a fresh,
        // unfilled 400 by 300 PNG.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("imageFilePath", photo.getAbsolutePath());
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        // Cancel is clicked with no touch on the photo first, so the cancel button works even
        // while the use button does not.
        crop.cancelButton.performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
