/*
 * Processes a YodaResult whose data carries a "prompt" map of face-verification settings for
 * FaceDetectionSubFragment2, and runs the error dialogs that follow a failed request. onSuccess
 * reads the prompt keys one at a time and writes each into the fragment through its static
 * accessors, passing some on to the face detection view, the host's uploader or the detector held
 * by FaceLivenessHolder, and then schedules preview work on the fragment's handler. onError picks
 * one of three confirm dialogs and wires its buttons to listener classes built from this callback.
 * The static methods take the callback explicitly and do the follow-up steps: dismiss the dialog,
 * update the fragment's dialog-showing flag, stop or restart detection, report an action, or
 * forward an error to the host's verifyCallback. Each method other than the constructor first
 * offers its arguments to PatchProxy and runs its own body only when no redirect applies.
 */
package com.meituan.android.yoda.fragment.face;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.facedetection.algo.FaceLivenessConfig;
import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FaceDetectBean;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.YodaConfig;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.YodaLogger;
import com.meituan.android.yoda.util.MessageUtil;
import com.meituan.android.yoda.widget.view.CommonDialog;
import com.meituan.android.yoda.xxtea.XxteaDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SubFragmentPromptCallback implements YodaCallback<YodaResult> {
    /**
     * Redirect slot checked through PatchProxy at the start of each method; when
     * PatchProxy.isSupport accepts it, accessDispatch takes over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose state this callback fills in; public because the static helpers and the
     * listener classes reach it through the callback.
     */
    public final FaceDetectionSubFragment2 fragment;

    public SubFragmentPromptCallback(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * The progress indicator is hidden before any parsing, so it goes away even when the prompt
     * turns out to be unusable. Each key is read only if it is present, so a missing key leaves
     * the fragment's earlier value in place. The exceptions are fileListLimit, which falls back to
     * 0, and livenessAction, whose absence stops the method early.
     */
    @Override
    public void onSuccess(String requestCode, @NonNull YodaResult result) {
        Object[] args = new Object[]{requestCode, result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "33be87a71928bb947778a43b4e43a62c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "33be87a71928bb947778a43b4e43a62c");
        } else {
            YodaLogger.log("FaceSubFrag2", "info.onSuccess, requestCode = " + requestCode, true);
            FaceDetectionSubFragment2.hideProgress(this.fragment);
            if (result.data != null) {
                // The prompt arrives as a raw Map inside result.data and is wrapped in a
                // JSONObject so that it can be read with typed getters.
                Map promptMap = (Map) result.data.get("prompt");
                JSONObject prompt = new JSONObject(promptMap);

                String value;
                try {
                    if (prompt.has("specified")) {
                        FaceDetectionSubFragment2.setSpecified(this.fragment, prompt.getInt("specified"));
                    }

                    if (prompt.has("faceAction")) {
                        prompt.getInt("faceAction");
                    }

                    // optInt turns an unreadable value into 0. The value is stored on the fragment
                    // first and then read back for the uploader, so both hold the same number.
                    if (prompt.has("returnImageInWeakNetwork")) {
                        FaceDetectionSubFragment2.setReturnImageInWeakNetwork(this.fragment, prompt.optInt("returnImageInWeakNetwork", 0));
                        // The uploader is updated only when the host fragment and its uploader
                        // both exist; otherwise only the fragment keeps the value.
                        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null && FaceDetectionSubFragment2.getHostFragment(this.fragment).getUploader() != null) {
                            FaceDetectionSubFragment2.getHostFragment(this.fragment).getUploader().setReturnImageInWeakNetwork(FaceDetectionSubFragment2.getReturnImageInWeakNetwork(this.fragment));
                        }
                    }

                    if (prompt.has("s3")) {
                        value = prompt.getString("s3");
                        if (value != null) {
                            // The s3 string is decrypted with XXTEA using the request code as the
                            // key, parsed into an S3Parameter with Gson, stored, and then applied
                            // to the fragment.
                            String s3Json = XxteaDecoder.decrypt(value, requestCode);
                            Gson s3Gson = new Gson();
                            FaceDetectionSubFragment2.setS3Parameter(this.fragment, s3Gson.fromJson(s3Json, S3Parameter.class));
                            FaceDetectionSubFragment2.applyS3Parameter(this.fragment);
                        }
                    }

                    boolean livenessActionMissing = false;
                    try {
                        // A key that is present but holds an empty string counts as missing, the
                        // same as an absent key.
                        if (prompt.has("livenessAction") && !TextUtils.isEmpty(prompt.getString("livenessAction"))) {
                            try {
                                value = prompt.getString("livenessAction");
                                YodaLogger.log("FaceSubFrag2", "info, livenessAction = " + value, true);
                                // Example: "1,3" splits into ["1","3"] and becomes the array
                                // {1,3}, which is set as the view's action sequence. If an entry
                                // is not numeric, parseInt throws, the entries after it stay 0,
                                // and setActionSeq is not called.
                                String[] actions = value.split(",");
                                FaceDetectionSubFragment2.setLivenessActions(this.fragment, new int[actions.length]);

                                // The array is installed on the fragment before it is filled and
                                // is read back through the accessor at each index, so the entries
                                // are written straight into the fragment's array.
                                for (int index = 0; index < actions.length; ++index) {
                                    FaceDetectionSubFragment2.getLivenessActions(this.fragment)[index] = Integer.parseInt(actions[index]);
                                }

                                FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).setActionSeq(FaceDetectionSubFragment2.getLivenessActions(this.fragment));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            livenessActionMissing = true;
                        }
                    } catch (Exception e) {
                        // an unreadable livenessAction entry is skipped
                    }

                    // without liveness actions the verification cannot go on: report a parameter error
                    if (livenessActionMissing) {
                        try {
                            MessageUtil.showToast(this.fragment.getActivity(), "参数错误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // After the toast, the follow-up task built from this callback and the
                            // request code runs 500 ms later, and onSuccess returns. The remaining
                            // keys and the specified-action step below are skipped. If posting
                            // throws, execution continues with the next keys.
                            FaceDetectionSubFragment2.getHandler(this.fragment).postDelayed(RunSubFragmentTextTaskA.create(this, requestCode), 500L);
                            return;
                        } catch (Exception e) {
                        }
                    }

                    if (prompt.has("videoRecord")) {
                        int defaultVideoRecord = 0;

                        int videoRecord;
                        try {
                            // A present but non-integer videoRecord falls back to 0, which turns
                            // recording off. Only values above 0 turn it on.
                            videoRecord = prompt.getInt("videoRecord");
                        } catch (Exception e) {
                            videoRecord = defaultVideoRecord;
                        }

                        FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).videoRecord = videoRecord > 0;
                    }

                    if (prompt.has("returnImage")) {
                        // getDouble accepts both integer and decimal values, and intValue
                        // truncates: 2 gives 2 and 1.7 gives 1.
                        Double returnImage = prompt.getDouble("returnImage");
                        FaceDetectionSubFragment2.setReturnImage(this.fragment, returnImage.intValue());
                    }

                    try {
                        if (prompt.has("imageSecretKey")) {
                            // The image key is decrypted with the request code as the key, the
                            // same scheme as s3. An empty result skips the whole block, and any
                            // failure inside it is swallowed so the remaining keys still get read.
                            value = XxteaDecoder.decrypt(prompt.getString("imageSecretKey"), requestCode);
                            if (!TextUtils.isEmpty(value)) {
                                Gson keysGson = new Gson();
                                FaceDetectionSubFragment2.setAesKeys(this.fragment, keysGson.fromJson(value, AESKeys.class));
                                FaceLivenessDet detector = FaceLivenessHolder.getInstance().getDetector();
                                // The detector is configured only when one exists in
                                // FaceLivenessHolder and the decrypted keys carry an edk.
                                if (detector != null && FaceDetectionSubFragment2.getAesKeys(this.fragment).getEdk() != null) {
                                    YodaLogger.log("FaceSubFrag2", "info, face detection set kms edk.", true);
                                    int willingness = 0;

                                    try {
                                        // faceDetConfig is itself a JSON string nested inside the
                                        // prompt. If it is missing, unparsable or lacks
                                        // brushFaceWillingness, willingness stays 0.
                                        if (prompt.has("faceDetConfig")) {
                                            JSONObject faceDetConfig = new JSONObject(prompt.getString("faceDetConfig"));
                                            willingness = faceDetConfig.optInt("brushFaceWillingness");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // The edk string is passed as bytes in the platform default
                                    // charset, together with the willingness value and a fixed -1
                                    // first argument.
                                    detector.wrapFaceLivenessDetConfigure(new FaceLivenessConfig(-1, willingness, FaceDetectionSubFragment2.getAesKeys(this.fragment).getEdk().getBytes()));
                                }

                                // The same AES keys also go to the uploader when the host fragment
                                // and its uploader are both present.
                                if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null && FaceDetectionSubFragment2.getHostFragment(this.fragment).getUploader() != null) {
                                    FaceDetectionSubFragment2.getHostFragment(this.fragment).getUploader().setAesKeys(FaceDetectionSubFragment2.getAesKeys(this.fragment));
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The raw feLiveType string is wrapped in a FaceDetectBean, stored on the
                    // fragment, and then handed to the view.
                    if (prompt.has("feLiveType")) {
                        value = prompt.getString("feLiveType");
                        FaceDetectionSubFragment2.setFaceDetectBean(this.fragment, new FaceDetectBean(value));
                        FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).setFeLiveType(FaceDetectionSubFragment2.getFaceDetectBean(this.fragment));
                    }

                    // optInt turns an unreadable limit into 0, and an absent key also sets 0, so
                    // the view's file limit is reset on every response that gets this far.
                    if (prompt.has("fileListLimit")) {
                        FaceDetectionSubFragment2.setFileListLimit(this.fragment, prompt.optInt("fileListLimit", 0));
                        FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).setFileLimit(FaceDetectionSubFragment2.getFileListLimit(this.fragment));
                    } else {
                        FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).setFileLimit(0);
                    }
                } catch (Exception e) {
                    // Any exception not caught locally, for example a typed getter meeting a value
                    // of the wrong type, abandons the remaining keys and reports error code -1 to
                    // the host's verifyCallback, if one is set.
                    if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null && FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyCallback != null) {
                        FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyCallback.onError(requestCode, new com.meituan.android.yoda.retrofit.Error(-1, "参数错误"));
                    }
                }
            }

            // This runs whether the data was absent, fully parsed or cut short by an exception,
            // and it uses whatever specified value the fragment holds at this point.
            if (FaceDetectionSubFragment2.getSpecified(this.fragment) > 0) {
                // When liveness actions were parsed, the first one takes precedence. Example:
                // specified 2 with actions {1,3} selects 1, and with no actions it selects 2.
                if (FaceDetectionSubFragment2.getLivenessActions(this.fragment) != null && FaceDetectionSubFragment2.getLivenessActions(this.fragment).length > 0) {
                    FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).setWhich(FaceDetectionSubFragment2.getLivenessActions(this.fragment)[0]);
                } else {
                    FaceDetectionSubFragment2.getFaceDetectionView(this.fragment).setWhich(FaceDetectionSubFragment2.getSpecified(this.fragment));
                }

                // The stop task is posted 200 ms later instead of being run inline, so it happens
                // after the view has been updated.
                FaceDetectionSubFragment2.getHandler(this.fragment).postDelayed(Fragment5StopRunnable.create(this), 200L);
            }

        }
    }

    /**
     * Builds the same -1 error that onSuccess reports when parsing fails, and delivers it only if
     * the host fragment and its verifyCallback both exist.
     */
    public static void notifyError(SubFragmentPromptCallback callback, String requestCode) {
        Object[] args = new Object[]{callback, requestCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "94d7018bd3a525c44243b247522922da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "94d7018bd3a525c44243b247522922da");
        } else {
            if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null && FaceDetectionSubFragment2.getHostFragment(callback.fragment).verifyCallback != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).verifyCallback.onError(requestCode, new com.meituan.android.yoda.retrofit.Error(-1, "参数错误"));
            }

        }
    }

    /**
     * A failure to start the preview is printed and ignored, so previewStartTime is recorded even
     * if the preview did not start.
     */
    public static void startPreview(SubFragmentPromptCallback callback) {
        Object[] args = new Object[]{callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8cac6acc216ba3a1db5d50560e5a7f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "8cac6acc216ba3a1db5d50560e5a7f58");
        } else {
            try {
                YodaLogger.log("FaceSubFrag2", "info.onSuccess, start preview.", true);
                FaceDetectionSubFragment2.getFaceDetectionView(callback.fragment).startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            callback.fragment.previewStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Hides the progress indicator and then shows exactly one of three dialogs. The retry-eligible
     * case is checked first, then network errors, and anything else falls through to the
     * help/confirm dialog.
     */
    @Override
    public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
        Object[] args = new Object[]{requestCode, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9845fb0df26dbca6baf4a215d835e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f9845fb0df26dbca6baf4a215d835e87");
        } else {
            YodaLogger.log("FaceSubFrag2", "info.onError, requestCode = " + requestCode, true);
            FaceDetectionSubFragment2.hideProgress(this.fragment);
            List icons = null;
            // Icons are attached only for error codes that YodaConfig marks. Icons sent with the
            // error take precedence, and an empty list counts as none and falls back to the
            // fragment's default icons. For unmarked codes the icon list stays null.
            if (YodaConfig.needShowIcons(error.code)) {
                icons = (icons = error.icons) != null && !icons.isEmpty() ? error.icons : FaceDetectionSubFragment2.getDefaultIcons(this.fragment);
            }

            // Any dialog already showing is dismissed before the shared dialog object is rebuilt
            // with new content and buttons.
            if (this.fragment.shouldRetry(requestCode, error)) {
                FaceDetectionSubFragment2.setDialogShowing(this.fragment, true);
                if (this.fragment.dialog.isShowing()) {
                    this.fragment.dialog.dismiss();
                }

                // setTitleVisibility(8) passes View.GONE, so the dialog has no title. The negative
                // button cancels and the positive button retries, each through a listener built
                // from this callback.
                this.fragment.dialog.build(this.fragment.getContext(), CommonDialog.MODE.CONFIRM).setMessage(error.message, 17.0F).setTitleVisibility(8).setNegativeButton(this.fragment.cancelText, 17, Fragment5CancelClickListener.create(this)).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, Fragment5RetryClickListener.create(this)).setIcons(icons).show();
            } else if (this.fragment.isNetworkError(requestCode, error, false)) {
                FaceDetectionSubFragment2.onNetworkError(this.fragment);
                if (this.fragment.dialog != null) {
                    if (this.fragment.dialog.isShowing()) {
                        this.fragment.dialog.dismiss();
                    }

                    // The second button reads as cancel when cancelling is allowed and as help
                    // otherwise; onDismissClick branches on the same cancelEnabled flag.
                    String secondButtonText = this.fragment.cancelEnabled ? this.fragment.cancelText : MessageUtil.getString(R.string.yoda_face_verify_help);
                    this.fragment.dialog.build(this.fragment.getContext(), CommonDialog.MODE.CONFIRM).setMessage(MessageUtil.getString(R.string.yoda_net_check_error_tips2), 17.0F).setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, ClickFragmentHandlerH.create(this)).setNegativeButton(secondButtonText, 17, ClickFragmentHandlerF.create(this)).setIcons(icons).show();
                }
            } else {
                // Marks the error as one that needed user interaction before it is captured by the
                // confirm listener and later forwarded.
                error.YODErrorUserInteractionKey = 1;
                FaceDetectionSubFragment2.setDialogShowing(this.fragment, true);
                if (this.fragment.dialog != null) {
                    if (this.fragment.dialog.isShowing()) {
                        this.fragment.dialog.dismiss();
                    }

                    this.fragment.dialog.build(this.fragment.getContext(), CommonDialog.MODE.CONFIRM).setMessage(error.message, 17.0F).setTitleVisibility(8).setNegativeButton(MessageUtil.getString(R.string.yoda_face_verify_help), 17, ClickFragmentHandlerE.create(this)).setPositiveButton(this.fragment.confirmText, 17, ClickSubFragmentErrorHandlerA.create(this, requestCode, error)).setIcons(icons).show();
                }
            }

        }
    }

    /**
     * The dialog-showing flag ends false after the dismiss. Detection is stopped only when the
     * host fragment has a detector, and then the fragment's cancel action is reported.
     */
    public static void onContinueClick(SubFragmentPromptCallback callback, View view) {
        Object[] args = new Object[]{callback, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9a7d1dd7fc9ff4b372e24e3aa6e0e294", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "9a7d1dd7fc9ff4b372e24e3aa6e0e294");
        } else {
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, true);
            callback.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, false);
            if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null && FaceDetectionSubFragment2.getHostFragment(callback.fragment).detector != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).stopDetection();
            }

            FaceDetectionSubFragment2.reportAction(callback.fragment, callback.fragment.cancelAction);
        }
    }

    /**
     * Marks a dialog as showing and restarts detection without dismissing the dialog.
     */
    public static void onSwitchClick(SubFragmentPromptCallback callback, View view) {
        Object[] args = new Object[]{callback, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "650c6607c8d6e15c831dde5a9acc868f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "650c6607c8d6e15c831dde5a9acc868f");
        } else {
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, true);
            FaceDetectionSubFragment2.restartDetection(callback.fragment);
        }
    }

    /**
     * Defers the start task to the fragment's handler, so it runs on a later pass of the handler's
     * queue instead of inside the click.
     */
    public static void postToHandler(SubFragmentPromptCallback callback, View view) {
        Object[] args = new Object[]{callback, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "758ee37e33f274fafa129a668951145e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "758ee37e33f274fafa129a668951145e");
        } else {
            FaceDetectionSubFragment2.getHandler(callback.fragment).post(Fragment5StartRunnable.create(callback));
        }
    }

    /**
     * The preview is stopped before detection is restarted, so the restart begins from a stopped
     * preview.
     */
    public static void retryPreview(SubFragmentPromptCallback callback) {
        Object[] args = new Object[]{callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "16e56b3fafb7fd6f619b443e18a04ce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "16e56b3fafb7fd6f619b443e18a04ce0");
        } else {
            YodaLogger.log("FaceSubFrag2", "info.onError, click retry button.", true);
            callback.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, false);
            FaceDetectionSubFragment2.getFaceDetectionView(callback.fragment).stopPreview();
            FaceDetectionSubFragment2.restartDetection(callback.fragment);
        }
    }

    /**
     * After dismissing the dialog and stopping any running detection, it reports the cancel action
     * when cancelling is allowed; otherwise it opens the host's help.
     */
    public static void onDismissClick(SubFragmentPromptCallback callback, View view) {
        Object[] args = new Object[]{callback, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "24b628ee3e7af64448e055a218e512a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "24b628ee3e7af64448e055a218e512a3");
        } else {
            callback.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, false);
            if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null && FaceDetectionSubFragment2.getHostFragment(callback.fragment).detector != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).stopDetection();
            }

            if (callback.fragment.cancelEnabled) {
                FaceDetectionSubFragment2.reportAction(callback.fragment, callback.fragment.cancelAction);
            } else if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).showHelp();
            }

        }
    }

    /**
     * Dismisses the dialog, shows the host's help and stops detection; it does not restart
     * detection.
     */
    public static void onRetryClick(SubFragmentPromptCallback callback, View view) {
        Object[] args = new Object[]{callback, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b5d25bef31de9558cfa1010ed106e18c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b5d25bef31de9558cfa1010ed106e18c");
        } else {
            callback.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, false);
            if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).showHelp();
            }

            if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null && FaceDetectionSubFragment2.getHostFragment(callback.fragment).detector != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).stopDetection();
            }

        }
    }

    /**
     * Reports the confirm action and then forwards the original request code and error, including
     * any interaction mark set in onError, to the host's verifyCallback.
     */
    public static void onRetryErrorClick(SubFragmentPromptCallback callback, String requestCode, com.meituan.android.yoda.retrofit.Error error, View view) {
        Object[] args = new Object[]{callback, requestCode, error, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b55ee5f63e1e0af0e63841e7f0de50fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b55ee5f63e1e0af0e63841e7f0de50fd");
        } else {
            callback.fragment.dialog.dismiss();
            FaceDetectionSubFragment2.setDialogShowing(callback.fragment, false);
            FaceDetectionSubFragment2.reportAction(callback.fragment, callback.fragment.confirmAction);
            if (FaceDetectionSubFragment2.getHostFragment(callback.fragment) != null && FaceDetectionSubFragment2.getHostFragment(callback.fragment).verifyCallback != null) {
                FaceDetectionSubFragment2.getHostFragment(callback.fragment).verifyCallback.onError(requestCode, error);
            }

        }
    }
}
