/*
 * Limits card inspection to moments when the caller allows it, and runs recognition when the mask
 * callback accepts a frame. scheduleInspect turns inspection off and posts resumeRunnable on the
 * main looper, which turns it back on after the configured scan interval. inspect sends each frame
 * to the presenter with the CERT and REMARK algorithms. The callback's verdict, given the current
 * enabled flag, leads either to upload and recognition or to a dismiss. The flag starts false and
 * only the posted runnable sets it true, so nothing is enabled until scheduleInspect has run and
 * its delay has passed.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.ArrayList;
import java.util.List;

public class InspectController {
    private MaskCallback callback;
    private RawImagePresenter presenter;
    /**
     * Volatile because the main-thread runnable writes the flag while the inspect callback reads
     * it, and that callback may run on another thread.
     */
    private volatile boolean inspectEnabled;
    private Handler handler;
    private Runnable resumeRunnable;
    private List<LocalAlgorithm> algorithms;
    private int recognizeType;

    public InspectController(MaskCallback maskCallback, RawImagePresenter presenter) {
        // Re-enables inspection once the configured delay has passed
        resumeRunnable = new Runnable() {
            @Override
            public void run() {
                inspectEnabled = true;
            }
        };
        this.callback = maskCallback;
        this.presenter = presenter;
        algorithms = new ArrayList<>();
        algorithms.add(LocalAlgorithm.CERT);
        algorithms.add(LocalAlgorithm.REMARK);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the recognition type stamped on later results and opens a new wait of
     * getScanIntervalTime milliseconds with inspection off.
     */
    public void scheduleInspect(int type) {
        recognizeType = type;
        inspectEnabled = false;
        // Clears any earlier pending runnable so that repeated calls restart the wait instead of
        // letting an older post re-enable inspection early.
        handler.removeCallbacks(resumeRunnable);
        handler.postDelayed(resumeRunnable, CardScanner.getInstance().getConfig().getScanIntervalTime());
    }

    /**
     * Results come back asynchronously, so the enabled flag and recognizeType are read when the
     * callback fires, not when inspect is called.
     */
    public void inspect(final RawImage rawImage) {
        presenter.inspect(rawImage, algorithms, null, false, new InspectCallback() {
            @Override
            public void onInspect(@NonNull MultiInspectResult interimResult) {
                // When callback.onInspect returns true, the flow is sensitivity change, onUpload,
                // recognition, then onStop and onResult; otherwise only onDismiss is called.
                if (callback.onInspect(rawImage, interimResult, inspectEnabled)) {
                    presenter.setSensitivityLevel(17);
                    callback.onUpload();
                    presenter.recognizeWithCallback(rawImage, new RecognizeCallback() {
                        @Override
                        public void onRecognized(RecognizeResult result) {
                            // Uses the type from the latest scheduleInspect, so a call made while
                            // recognition is running changes the type of this result.
                            result.type = recognizeType;
                            callback.onStop();
                            callback.onResult(rawImage, interimResult, result);
                        }
                    });
                } else {
                    callback.onDismiss();
                }
            }
        });
    }

    public boolean isInspectEnabled() {
        return inspectEnabled;
    }

    /**
     * Removes only the pending re-enable and leaves inspectEnabled as it is, so after a
     * scheduleInspect it stays false.
     */
    public void cancelInspect() {
        handler.removeCallbacks(resumeRunnable);
    }
}
