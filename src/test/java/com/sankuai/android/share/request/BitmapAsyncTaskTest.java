/*
 * Writes a 20 by 10 PNG to a temporary file and checks that BitmapAsyncTask, given the file's URI
 * string, decodes it at that size when compute is called directly on the test thread. Native
 * graphics mode makes the encoding and decoding real.
 */
package com.sankuai.android.share.request;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapAsyncTaskTest {

    @Test
    public void computeLoadsTheImageAtTheGivenAddress() throws Exception {
        File file = File.createTempFile("share-image", ".png");
        file.deleteOnExit();
        Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap bitmap = (Bitmap) new BitmapAsyncTask(file.toURI().toString()).compute();

        assertEquals(20, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
    }
}
