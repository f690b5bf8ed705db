/*
 * Checks that ImageDownloadHookImpl.downloadBitmap answers through a
 * PluginHost.PluginHostListener. A readable PNG file URL must reach onSuccess with its bitmap, and
 * an unreachable URL must call onFailed exactly once. The listener writes into one-slot arrays,
 * and waitForAnswer polls them while running the main looper, where the answers are delivered.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.plugins.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The passport's picture download (through the Picasso fork's Target). */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadHookImplTest {

    /**
     * One-slot arrays let the anonymous listener store results. Each test gets a fresh instance,
     * so they start at null and 0.
     */
    private final Bitmap[] loaded = new Bitmap[1];
    /**
     * Counts onFailed calls, so a second failure would show up as 2.
     */
    private final int[] failed = new int[1];
    private final PluginHost.PluginHostListener listener = new PluginHost.PluginHostListener() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            loaded[0] = bitmap;
        }

        @Override
        public void onFailed() {
            failed[0]++;
        }
    };

    @Before
    public void setUp() {
        // Set before any download, so code that reads ContextHolder gets the application.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    private void waitForAnswer() throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 seconds), stopping at the first success or failure. A
        // timeout shows up only in the assertions.
        for (int i = 0; i < 500 && loaded[0] == null && failed[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pictureIsHandedToTheListener() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "captcha.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // Saves a 4x3 bitmap as a PNG; the width of 4 is checked on the decoded result.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        new ImageDownloadHookImpl().downloadBitmap("file://" + file.getAbsolutePath(), listener);
        waitForAnswer();

        assertNotNull(loaded[0]);
        assertEquals(4, loaded[0].getWidth());
        assertEquals(0, failed[0]);
    }

    @Test
    public void unreadablePictureFails() throws Exception {
        // Port 1 on localhost is not expected to answer, so the load should fail once and hand
        // over no bitmap.
        new ImageDownloadHookImpl().downloadBitmap("http://localhost:1/captcha.png", listener);
        waitForAnswer();

        assertTrue(failed[0] == 1 && loaded[0] == null);
    }
}
