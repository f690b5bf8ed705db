/*
 * Runs recognition on album bitmaps through a Detector built for the given type, and ends the
 * album page either with a result or with an error. recognize wraps the caller's callback so that
 * each recognition first reports a cardscanner_total_time metric, measured from the start time
 * passed to the constructor, and then forwards the result. onResult and close both notify the
 * CardScanner singleton first and then finish the activity on the UI thread, so the scanner learns
 * the outcome before the page goes away.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.detector.Detector;
import com.meituan.android.edfu.cardscanner.detector.DetectorProcessorImpl;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * 相册上传图片执行识别、资源释放、页面关闭
 */
public class AlbumPresenterImpl implements AlbumPresenter {
    /**
     * Every method of this class starts with a PatchProxy guard on this field: when isSupport
     * returns true, the call goes to accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "AlbumPresenterImp";

    /**
     * Kept for the presenter's lifetime and used only to run finish() on its UI thread.
     */
    private Activity activity;

    /**
     * Created once in the constructor and shared by recognize, recognizeMultiple and
     * startDetector.
     */
    private Detector detector;
    /**
     * Reference point for the total-time metric; reportTotalTime subtracts it from
     * System.currentTimeMillis.
     */
    private long startTime;

    /**
     * type selects how DetectorProcessorImpl is built; start has to come from the same
     * System.currentTimeMillis clock, because reportTotalTime subtracts it from that clock.
     */
    public AlbumPresenterImpl(Activity activity, int type, long start) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(type), new Long(start)}, this, quickRedirect, false, "154eaf3579718b0929aa6acaad9a6266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(type), new Long(start)}, this, quickRedirect, false, "154eaf3579718b0929aa6acaad9a6266");
            return;
        }
        this.activity = activity;
        detector = new DetectorProcessorImpl(type);
        this.startTime = start;
    }

    @Override
    public void recognize(Bitmap bitmap, final RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, callback}, this, quickRedirect, false, "24312032b79813a44ae2d365228c6f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, callback}, this, quickRedirect, false, "24312032b79813a44ae2d365228c6f14");
            return;
        }
        // Timing is taken when the detector calls back, so the metric spans from the constructor's
        // start time to the recognition result.
        detector.recognize(bitmap, new RecognizeCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onRecognized(RecognizeResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "bf6ac7d5ae9a9ab8fc2a212de03abf3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "bf6ac7d5ae9a9ab8fc2a212de03abf3b");
                    return;
                }
                //add cardscanner_total_time metric
                reportTotalTime(result.code);

                // A null callback is accepted; the metric has already been reported, and the
                // result is then dropped.
                if (callback != null) {
                    callback.onRecognized(result);
                }
            }
        });
    }

    @Override
    public void recognizeMultiple(Bitmap bitmap, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> algorithmConfigs, InspectCallback callback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, algorithms, algorithmConfigs, callback}, this, quickRedirect, false, "47033d823a2004fe5f1fc60a025fcc90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, algorithms, algorithmConfigs, callback}, this, quickRedirect, false, "47033d823a2004fe5f1fc60a025fcc90");
            return;
        }
        // The null second argument and the caller's callback go straight to the detector; unlike
        // recognize, this path reports no total-time metric.
        detector.inspect(bitmap, null, algorithms, algorithmConfigs, callback);
    }

    @Override
    public void close() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "da15856ffc69112c1e92c9aa6b8372e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "da15856ffc69112c1e92c9aa6b8372e3");
            return;
        }
        Logger.logInfo(TAG, "close page");
        // Code 1007 with its ErrorMessages text reaches CardScanner before the page closes, so
        // leaving without a result still ends the scan with an error.
        CardScanner.getInstance().onError(1007, ErrorMessages.getMessage(1007));
        // runOnUiThread runs finish() at once on the UI thread and posts it from any other thread,
        // so close can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "aadfc005dea3bb232514f1a10a2105a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "aadfc005dea3bb232514f1a10a2105a0");
                    return;
                }
                activity.finish();
            }
        });
    }

    @Override
    public void onResult(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "3a85601047a30198543205d25557b96e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "3a85601047a30198543205d25557b96e");
            return;
        }
        // The result reaches CardScanner before finish() is queued; the handlers send both
        // successes and failures (codes -1 and 1010) through this method.
        CardScanner.getInstance().onRecognized(result);
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "55d718ec860f183e50424f9920d3f179", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "55d718ec860f183e50424f9920d3f179");
                    return;
                }
                activity.finish();
            }
        });

    }

    /**
     * Calls release() on the detector created in the constructor, the same instance that recognize
     * and recognizeMultiple use.
     */
    public void startDetector() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "ec14cdcf1ccd69580f5311c914d61e60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "ec14cdcf1ccd69580f5311c914d61e60");
            return;
        }
        detector.release();
    }

    /**
     * Example: with startTime 1000 and a callback at 3500 ms, the metric value is 2500, tagged
     * SUCCEED "1" when code is 0.
     */
    private void reportTotalTime(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, quickRedirect, false, "b3e33e9773050b3446f78876b69a018d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, quickRedirect, false, "b3e33e9773050b3446f78876b69a018d");
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        // Only code 0 counts as success and gives "1"; every other code gives "0".
        tags.put("SUCCEED", String.valueOf(code == 0 ? 1 : 0));
        // The card side is read from the current CardScanner config at report time, not when the
        // presenter was built.
        tags.put("DETECT_CAPABILITY", String.valueOf(CardScanner.getInstance().getConfig().getCardSide()));
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_total_time",
                System.currentTimeMillis() - startTime, tags);
    }

}
