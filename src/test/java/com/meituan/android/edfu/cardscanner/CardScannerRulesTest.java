/*
 * Tests CardScanner rules outside any screen. start and recognize report refused input through
 * onError, and DetectorProcessorImpl answers at once when no local model fits.
 * DetectResultConverter and the type 16 converter map detections to codes, and LoaderManager gives
 * each nested library or model request its own callback.
 */
package com.meituan.android.edfu.cardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.detector.DetectorProcessorImpl;
import com.meituan.android.edfu.cardscanner.inspect.DetectResultConverter;
import com.meituan.android.edfu.cardscanner.inspect.ResultConverterFactory;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoaderManager;
import com.meituan.android.edfu.cardscanner.model.ModelLoadCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CardScannerRulesTest {

    /**
     * Filled by the onError of scannerReportingErrors. JUnit makes a new test instance per test,
     * so the list starts empty each time.
     */
    private final List<Integer> errors = new ArrayList<>();

    /**
     * Uses a new CardScanner rather than the shared instance, so its config and listener stay
     * local to the test.
     */
    private CardScanner scannerReportingErrors() {
        CardScanner scanner = new CardScanner();
        scanner.setResultListener(new CardScanner.ResultListener() {
            @Override
            public void onResult(int code, RecognizeResult result) {
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        });
        return scanner;
    }

    @Test
    public void startRefusesAConfigOutOfRangeAndARecycledPictureIsNotRecognized() {
        CardScanner scanner = scannerReportingErrors();
        // The host only supplies the activity that start and recognize are given.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // page mode 3 is out of range
        scanner.start(host, new RecognizeConfig.Builder().setName("driver").setBusinessId(4)
                .setCardSide(1).setMinImageSize(3).build());
        // The recycled bitmap is refused by recognize with 1009, after the out-of-range start gave
        // 1001.
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        scanner.recognize(host, new RecognizeConfig.Builder().setName("driver").setBusinessId(4).build(), recycled);

        assertEquals(Arrays.asList(1001, 1009), errors);
        // The refused start keeps no config.
        assertNull(scanner.getConfig());
    }

    @Test
    public void aSceneWithoutALocalModelAnswersCodeOneAtOnce() {
        // A one-slot array holds the answer, because the anonymous callback cannot assign a local
        // variable.
        final MultiInspectResult[] answer = new MultiInspectResult[1];
        // The callback runs before inspect returns, since the answer is checked straight after
        // with no wait. Code 1 marks a scene with no local model.
        new DetectorProcessorImpl(3).inspect(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), null,
                Collections.singletonList(LocalAlgorithm.CERT), null, new InspectCallback() {
                    @Override
                    public void onInspect(MultiInspectResult result) {
                        answer[0] = result;
                    }
                });

        assertNotNull(answer[0]);
        assertEquals(1, answer[0].code);
    }

    @Test
    public void aDetectionWithRemarkCodeTwelvePassesTheCardAndFailsTheRemark() {
        DetectResultConverter converter = new DetectResultConverter();
        // A detection with a remark and result code 12 splits into a passed CERT entry and a
        // REMARK entry carrying 12, while the overall code stays 0.
        DetectResult detected = new DetectResult();
        detected.withRemark = true;
        detected.resultCode = 12;

        MultiInspectResult result = converter.convert(detected);

        assertEquals(0, result.code);
        assertEquals(0, result.result.get(LocalAlgorithm.CERT.getValue()).code);
        assertEquals(12, result.result.get(LocalAlgorithm.REMARK.getValue()).code);
        assertEquals("REMARK", result.result.get(LocalAlgorithm.REMARK.getValue()).name);
        // A null detection converts to -1.
        assertEquals(-1, converter.convert(null).code);
    }

    @Test
    public void anEmptyInspectionOfTheMultiInspectorOfType16IsAFailure() {
        // type 16 is built as a multi-inspector; a native inspect that gives nothing is code -1
        assertEquals(-1, ResultConverterFactory.<MultiInspectResult>createConverter(16).convert(null).code);
    }

    @Test
    public void aLibraryAskedForWhileAnotherFinishesGetsItsOwnResult() throws Exception {
        // The first callback asks for a second library from inside itself, and each callback must
        // see only its own name, once.
        final LoaderManager manager = new LoaderManager();
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        final CountDownLatch secondDone = new CountDownLatch(1);
        final LibraryCallback secondCallback = new LibraryCallback() {
            @Override
            public void onLibraryLoaded(boolean success, String libraryName) {
                second.add(libraryName);
                secondDone.countDown();
            }
        };
        manager.loadLibrary("first", new LibraryCallback() {
            @Override
            public void onLibraryLoaded(boolean success, String libraryName) {
                first.add(libraryName);
                manager.loadLibrary("second", secondCallback);
            }
        });

        // Waits up to 5 seconds for the second callback; if it never comes, the list checks below
        // fail.
        secondDone.await(5, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("second"), second);
        assertEquals(Collections.singletonList("first"), first);
    }

    @Test
    public void aModelAskedForWhileAnotherFinishesGetsItsOwnResult() throws Exception {
        // a model load reads the scanner's config; an empty name fails at once and loads nothing
        CardScanner.getInstance().preloadModel(new RecognizeConfig.Builder().build(), "", null);
        // Uses the same nesting as the library test, but for models, after the preload above has
        // given the shared scanner a config.
        final LoaderManager manager = new LoaderManager();
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        final CountDownLatch secondDone = new CountDownLatch(1);
        final ModelLoadCallback secondCallback = new ModelLoadCallback() {
            @Override
            public void onModelLoaded(boolean success, String modelName, String path) {
                second.add(modelName);
                secondDone.countDown();
            }
        };
        // This callback asks for "second" while its own load is finishing.
        manager.loadModel("first", new ModelLoadCallback() {
            @Override
            public void onModelLoaded(boolean success, String modelName, String path) {
                first.add(modelName);
                manager.loadModel("second", secondCallback);
            }
        });

        // As above, a second callback that never arrives shows up as failed list checks.
        secondDone.await(5, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("second"), second);
        assertEquals(Collections.singletonList("first"), first);
    }
}
