/*
 * Checks what VehicleCheckerInitializer.init sets up; init runs before each test with a config
 * that reports the HIGH stable level. The first test compares the CardScanner singleton's two mask
 * factory methods. The second feeds two 16×8 raw frames to a started capture task. It then polls
 * the app's vcEvidence folder until exactly one non-empty jpg for that task exists, and checks
 * that it decodes as a bitmap.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.init;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.maskview.MaskViewFactory;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.vehicle.checker.base.config.IVehicleConfig;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureTaskManager;
import com.meituan.qcs.r.module.vehicle.checker.view.VCScanMaskView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class VehicleCheckerInitializerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // The vehicle config is passed as a lambda, so every read of the stable level gives HIGH.
        VehicleCheckerInitializer.init(app, () -> IVehicleConfig.StableLevel.HIGH);
    }

    @Test
    public void theScannerGetsTheVehicleMaskForRawFrameScans() {
        MaskViewFactory factory = CardScanner.getInstance().getMaskView();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        // A scan of raw frames with a JSON extra carrying a taskId gets the vehicle mask view.
        assertTrue(factory.createScanMaskView(activity, container, null, 0, "{\"taskId\":\"t\"}") instanceof VCScanMaskView);
        // The vehicle mask works on raw frames only; picture scans keep the scanner's own mask.
        assertNull(factory.createMaskView(activity, container, null, 0, ""));
    }

    @Test
    public void aLocalCheatKeepsOneFrameAsAPictureInTheEvidenceFolder() throws Exception {
        CaptureTaskManager recorder = CaptureTaskManager.getInstance();
        // CaptureTaskManager is a singleton, so reset comes first to drop state from an earlier
        // test. The test then calls prepare and start before adding any frames.
        recorder.reset();
        recorder.prepare();
        recorder.start("task-7");
        recorder.addFrame(frame(16, 8));
        recorder.addFrame(frame(16, 8));

        File dir = new File(app.getFilesDir(), "vcEvidence");
        File[] saved = null;
        // Polls up to 200 times at 25 ms, about 5 seconds. The length check also waits until the
        // file has content, not just until it exists.
        for (int i = 0; i < 200; i++) {
            saved = dir.listFiles((d, name) -> name.startsWith("screen_task-7_") && name.endsWith(".jpg"));
            if (saved != null && saved.length > 0 && saved[0].length() > 0) {
                break;
            }
            Thread.sleep(25);
        }
        // Two frames are added but only one picture is expected, named with the task id "task-7".
        assertTrue(saved != null && saved.length == 1);
        try (InputStream in = new FileInputStream(saved[0])) {
            assertTrue(BitmapFactory.decodeStream(in) != null);
        }
    }

    /**
     * The buffer is zero-filled and sized at 1.5 bytes per pixel; for 16×8 that is 16*8*3/2 = 192
     * bytes.
     */
    private static RawImage frame(int width, int height) {
        RawImage image = new RawImage();
        image.m_jDataObj = new byte[width * height * 3 / 2];
        image.m_nImgWidth = width;
        image.m_nImgHeight = height;
        image.m_imageFormat = 2;
        return image;
    }
}
