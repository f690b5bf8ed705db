/*
 * Runs CardScanner's flow end to end under Robolectric. A host activity calls CardScanner.start,
 * the intent it fires is used to build CardScannerActivity, and the main looper is idled so posted
 * work runs. The tests cover a confirmed photo reaching CvLogMonitor when the Horn upload config
 * asks for photos, and the fallback from live scan to the photo page when no scan model can be
 * had. They also cover album picks that cannot be read, which end the page with -1. CardScanner is
 * a process-wide instance, so its mask and listeners are reset around the tests.
 */
package com.meituan.android.edfu.cardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.edfu.cardscanner.ui.PandaCameraView;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardScannerActivityTest {

    @Before
    public void useTheScannersOwnMask() {
        // The full start (of an earlier test) gives the process-wide scanner the vehicle checker's mask.
        CardScanner.getInstance().setMaskView(null);
    }

    /**
     * The upload config is shared Horn state, so it is cleared after each test.
     */
    @After
    public void dropTheUploadConfig() {
        Horn.update("cardscanner_upload_image", null);
    }

    /**
     * Grants the camera, starts the scanner from a fresh host and builds the screen from the
     * intent the host sent. Idling the looper lets the screen run its posted setup before the test
     * touches it.
     */
    private static CardScannerActivity open(RecognizeConfig config) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardScanner.getInstance().start(host, config);
        Intent link = shadowOf(host).getNextStartedActivity();
        CardScannerActivity screen = Robolectric.buildActivity(CardScannerActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aConfirmedPhotoIsHandedToTheLogServiceOnceTheUploadConfigFromHornAsksForPhotos() throws Exception {
        // business 9 (a shop front) taken as a photo (page mode 1)
        CardScannerActivity screen = open(new RecognizeConfig.Builder().setCardType(10).setName("shop")
                .setBusinessId(9).setCardSide(1).setMinImageSize(1).build());
        // The shop_9 entry asks for photos with condition 1, and it is set after the screen opens
        // but before the photo is taken.
        Horn.update("cardscanner_upload_image", "{\"config\":{\"shop_9\":{\"photo\":true,\"condition\":1}}}");
        CvLogMonitor monitor = CvLogMonitor.getInstance(screen);
        // The monitor keeps its entries across tests, so only growth past this count is checked.
        int kept = monitor.getEntries().size();

        // The shutter is clicked and the looper idled before the confirm button is pressed.
        screen.findViewById(R.id.img_take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.capture_ok).performClick();
        // The confirmed photo is handed on from a worker thread.
        for (int i = 0; i < 100 && monitor.getEntries().size() == kept; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<CvLogMonitor.Entry> entries = monitor.getEntries();
        assertEquals(kept + 1, entries.size());
        // The new entry is marked direct.
        assertTrue(entries.get(entries.size() - 1).direct);
    }

    @Test
    public void startOpensTheScannerPageWhichFallsBackToTakingAPhotoWithoutAModelAndBackEndsItWithCodeClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final List<String> errors = new ArrayList<>();
        // Each error is kept as "code:message", so the code prefix can be checked.
        CardScanner.getInstance().setResultListener(new CardScanner.ResultListener() {
            @Override
            public void onResult(int code, RecognizeResult result) {
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code + ":" + message);
            }
        });
        // business 4 is a business licence, scanned live (page mode 0) on the card page
        RecognizeConfig config = new RecognizeConfig.Builder().setCardType(10).setName("driver")
                .setBusinessId(4).setCardSide(1).setMinImageSize(0).build();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CardScanner.getInstance().start(host, config);

        Intent link = shadowOf(host).getNextStartedActivity();
        // The started intent resolves through the package manager to CardScannerActivity.
        assertEquals(CardScannerActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        CardScannerActivity screen = Robolectric.buildActivity(CardScannerActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the scanner's library is looked for on a worker thread, which answers through the main looper
        for (int i = 0; i < 250 && screen.findViewById(R.id.scan_view) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(screen.findViewById(R.id.cameraView) instanceof PandaCameraView);
        // no scan model can be had here, so the live scan gives way to the photo page
        assertNull(screen.findViewById(R.id.scan_view));
        View shutter = screen.findViewById(R.id.img_take_picture);
        assertNotNull(shutter);
        assertEquals(View.VISIBLE, shutter.getVisibility());

        // Leaving through the back button reports code 1007 once and finishes the page.
        screen.findViewById(R.id.img_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("1007:"));
        assertTrue(screen.isFinishing());
    }

    /** Keeps the codes of the scanner's results. */
    private static class Codes implements CardScanner.ResultListener {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onResult(int code, RecognizeResult result) {
            codes.add(code);
        }

        @Override
        public void onError(int code, String message) {
        }
    }

    /**
     * Answers request 1000 with RESULT_OK and a file URI whose path does not exist, then idles the
     * looper so the answer is handled.
     */
    private static void pickAPhotoThatCannotBeRead(CardScannerActivity screen) {
        screen.onActivityResult(1000, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/nowhere/picked.jpg"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAlbumPickThatCannotBeReadEndsThePageWithAFailedResult() {
        Codes listener = new Codes();
        // The listener is set on the shared scanner and removed in finally, so later tests do not
        // receive its codes.
        CardScanner.getInstance().setResultListener(listener);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // card type 2 opens the album page (page mode 2)
            CardScannerActivity screen = open(new RecognizeConfig.Builder().setCardType(2).setName("driver")
                    .setBusinessId(4).setCardSide(1).setMinImageSize(2).build());

            pickAPhotoThatCannotBeRead(screen);

            // The page gives exactly one result, with code -1, and finishes.
            assertEquals(Collections.singletonList(-1), listener.codes);
            assertTrue(screen.isFinishing());
        } finally {
            CardScanner.getInstance().unregisterListener(listener);
        }
    }

    @Test
    public void theAlbumPagesPickStillReachesItsPageAfterTheScreenIsRecreated() {
        Codes listener = new Codes();
        CardScanner.getInstance().setResultListener(listener);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            CardScanner.getInstance().start(host, new RecognizeConfig.Builder().setCardType(2).setName("driver")
                    .setBusinessId(4).setCardSide(1).setMinImageSize(2).build());
            Intent link = shadowOf(host).getNextStartedActivity();
            // a rotation while the picker is open
            CardScannerActivity screen = Robolectric.buildActivity(CardScannerActivity.class, link).setup()
                    .recreate().get();
            shadowOf(Looper.getMainLooper()).idle();

            // The pick is answered on the recreated screen, and it still has to reach the album
            // page and end with -1.
            pickAPhotoThatCannotBeRead(screen);

            assertEquals(Collections.singletonList(-1), listener.codes);
            assertTrue(screen.isFinishing());
        } finally {
            CardScanner.getInstance().unregisterListener(listener);
        }
    }
}
