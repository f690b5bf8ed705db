/*
 * Lets a web page ask for a QR scan and returns the scanned text to it. exec checks the request's
 * needResult argument and either fails at once with code 502, or registers a ScanResultListener
 * and opens QcsQRScanActivity from the topmost foreground activity with request code 1001. When
 * the scanner closes, the listener matches that request code and turns the result code and the
 * scan_result extra into a failure (560 for cancel, -1 for empty text) or a success carrying the
 * text. The listener is registered before the launch so the returned result has a receiver.
 */
package com.meituan.qcs.ride.module.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.titans.js.CallbackJsHandler;
import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.ride.module.qrscan.model.ScanResultModel;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KNBScanQRCodeJsHandler extends DelegatedJsHandler<Void, ScanResultModel> {
    /**
     * 只有 h5 传入此字段为 1, scancode 才会跳入扫描页面
     */
    private static final int M_NEED_RESULT = 1;
    /**
     * Request code given to startActivityForResult; the listener ignores any activity result whose
     * request code differs.
     */
    private static final int M_SCAN_QR_CODE = 1001;
    /**
     * Hot-patch hook: whenever PatchProxy.isSupport finds a patch for a method, that method
     * forwards its arguments through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f48f70602d08cc8b316f5c131172ccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f48f70602d08cc8b316f5c131172ccd");
        } else if (jsBean().argsJson.optInt("needResult") != M_NEED_RESULT) {
            // optInt yields 0 when needResult is missing or not a number, so such a request also
            // ends here with 502 and the scanner never opens.
            ScanResultModel model = new ScanResultModel();
            model.errorCode = 502;
            model.errorMsg = "do not support h5 requirements";
            CarrierLogger.logEventDefault("qr code scan", "result", "do not support h5 requirements");
            failCallback(model);
        } else {
            // Set before the launch so the result delivered back to the host reaches this
            // listener; the handler itself is the callback target.
            setOnActivityResultListener(new ScanResultListener(this));
            // The current top activity starts the scanner and is the one that later receives its
            // result.
            QcsQRScanActivity.launch(ForegroundTracker.getInstance().getTopActivity(), M_SCAN_QR_CODE);
        }
    }

    /**
     * Turns the scanner's activity result into a success or failure callback on the handler it was
     * built with.
     */
    private class ScanResultListener implements CallbackJsHandler.OnActivityResultListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Checked for null in both branches below; when it is null, neither branch runs and no
         * callback is made.
         */
        public CallbackJsHandler<ScanResultModel> callback;

        public ScanResultListener(CallbackJsHandler<ScanResultModel> callback) {
            Object[] objArr = {KNBScanQRCodeJsHandler.this, callback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69216871baaf603c73cf094efb5ddc91", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69216871baaf603c73cf094efb5ddc91");
            } else {
                this.callback = callback;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db97be216856392d18d661c7a1d8bde6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db97be216856392d18d661c7a1d8bde6");
                return;
            }
            if (requestCode == KNBScanQRCodeJsHandler.M_SCAN_QR_CODE) {
                // A RESULT_OK without data, or any other result code, matches neither branch, so
                // the page gets no callback.
                if (resultCode == Activity.RESULT_CANCELED && callback != null) {
                    ScanResultModel model = new ScanResultModel();
                    model.errorCode = 560;
                    model.errorMsg = "user canceled";
                    CarrierLogger.logEventDefault("qr code scan", "result", "user canceled");
                    callback.failCallback(model);
                } else if (resultCode == Activity.RESULT_OK && data != null && callback != null) {
                    // QcsQRScanActivity stores an empty string under this key when the scanner
                    // gave no result, which the isEmpty check reports as -1.
                    String resultValue = data.getStringExtra(QcsQRScanActivity.RESULT_EXTRA_KEY);
                    ScanResultModel model = new ScanResultModel();
                    model.scanResult = resultValue;
                    if (TextUtils.isEmpty(resultValue)) {
                        model.errorCode = -1;
                        model.errorMsg = "an empty string is returned by handleDecode";
                        callback.failCallback(model);
                        CarrierLogger.logEventDefault("qr code scan", "result", "an empty string is returned by handleDecode");
                    } else {
                        // scanResult holds the decoded text, e.g. a code reading abc reaches the
                        // page as scanResult "abc".
                        callback.successCallback(model);
                        CarrierLogger.logEventDefault("qr code scan", "result", "scan success, " + resultValue);
                    }
                }
            }
        }
    }
}
