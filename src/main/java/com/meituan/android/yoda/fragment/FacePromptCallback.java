/*
 * Handles the result of a face-verification prompt request on behalf of a
 * FaceDetectionLoginFragment, along with the dialog actions that follow a failed request. On
 * success it copies the returned prompt map into the fragment's fields and its camera manager.
 * When a positive file index results, it schedules the next step on the fragment's UI handler. On
 * error it shows one of three dialogs, depending on whether the error is retryable, handled by the
 * fragment, or neither. The static helpers take the callback as an explicit owner. They carry out
 * dialog-button outcomes on the fragment's shared dialog builder and dialogShowing flag.
 */
package com.meituan.android.yoda.fragment;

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
import com.meituan.android.yoda.fragment.face.FaceLivenessHolder;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.YodaLogger;
import com.meituan.android.yoda.util.MessageUtil;
import com.meituan.android.yoda.xxtea.XxteaDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacePromptCallback implements YodaCallback<YodaResult> {
    /**
     * Patch hook read at the top of every method except the constructor and handed to
     * PatchProxy.isSupport. When that returns true, the call goes to PatchProxy.accessDispatch and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every field and helper this class touches lives on this fragment, so all parsed prompt
     * values end up as fragment or camera-manager state.
     */
    public final FaceDetectionLoginFragment fragment;

    public FacePromptCallback(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.fragment = faceDetectionLoginFragment;
    }

    @Override // com.meituan.android.yoda.interfaces.YodaCallback
    public void onSuccess(String requestCode, @NonNull final YodaResult yodaResult) {
        Object[] args = {requestCode, yodaResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The string argument is this method's patch identifier; each method passes its own.
        if (PatchProxy.isSupport(args, this, redirect, false, "f4676cc93a5163768606ef8368bea4b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f4676cc93a5163768606ef8368bea4b9");
            return;
        }
        YodaLogger.log(this.fragment.logTag, "info, requestCode = " + this.fragment.requestCode, true);
        // The progress indicator is dismissed before parsing, so it is gone even if nothing in the
        // response triggers a preview.
        this.fragment.dismissProgress();
        if (yodaResult.data != null) {
            // Reading and wrapping the prompt map happen outside the try below, so a missing or
            // non-map entry is not caught by the JSONException handler.
            Map map = (Map) yodaResult.data.get("prompt");
            JSONObject prompt = new JSONObject(map);
            // A JSONException from any getInt, getString or getDouble here stops the remaining
            // keys from being read. The file-index check after the try still runs with whatever
            // was stored so far.
            try {
                if (prompt.has("specified")) {
                    FaceDetectionLoginFragment.setFileIndex(this.fragment, prompt.getInt("specified"));
                }
                if (prompt.has("faceAction")) {
                    // value unused; a non-numeric entry still aborts the prompt parsing
                    prompt.getInt("faceAction");
                }
                if (prompt.has("s3")) {
                    String s3 = prompt.getString("s3");
                    if (s3 != null) {
                        // The s3 string is decrypted with XxteaDecoder, passing the request code,
                        // and the resulting JSON is mapped onto S3Parameter.
                        String s3Json = XxteaDecoder.decrypt(s3, requestCode);
                        FaceDetectionLoginFragment.setS3Parameter(this.fragment, new Gson().fromJson(s3Json, S3Parameter.class));
                    }
                }
                if (prompt.has("livenessAction")) {
                    try {
                        // A comma-separated list such as "1,3,2" becomes the int array {1,3,2} and
                        // is handed to the camera manager as the action sequence. For "1,a" the
                        // array {1,0} is already stored on the fragment when parseInt throws. In
                        // that case setActionSeq is skipped, but the array is still used further
                        // down.
                        String[] actions = prompt.getString("livenessAction").split(",");
                        FaceDetectionLoginFragment.setIndexArray(this.fragment, new int[actions.length]);
                        for (int index = 0; index < actions.length; index++) {
                            FaceDetectionLoginFragment.getIndexArray(this.fragment)[index] = Integer.parseInt(actions[index]);
                        }
                        FaceDetectionLoginFragment.getCameraManager(this.fragment).setActionSeq(FaceDetectionLoginFragment.getIndexArray(this.fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (prompt.has("returnImage")) {
                    // The value is read as a double and truncated, so 2.9 stores an upload index
                    // of 2.
                    Double returnImage = prompt.getDouble("returnImage");
                    FaceDetectionLoginFragment.setUploadIndex(this.fragment, returnImage.intValue());
                }
                if (prompt.has("videoRecord")) {
                    int videoRecord;
                    try {
                        // A non-numeric value falls back to 0, and only a value above 0 turns
                        // video recording on.
                        videoRecord = prompt.getInt("videoRecord");
                    } catch (Exception ignored) {
                        videoRecord = 0;
                    }
                    FaceDetectionLoginFragment.getCameraManager(this.fragment).videoRecord = videoRecord > 0;
                }
                // This inner try swallows every exception from key decryption and detector setup,
                // so a failure here does not stop feLiveType and fileListLimit from being read.
                try {
                    if (prompt.has("imageSecretKey")) {
                        String keysJson = XxteaDecoder.decrypt(prompt.getString("imageSecretKey"), requestCode);
                        if (!TextUtils.isEmpty(keysJson)) {
                            FaceDetectionLoginFragment.setAesKeys(this.fragment, new Gson().fromJson(keysJson, AESKeys.class));
                            FaceLivenessDet detector = FaceLivenessHolder.getInstance().getDetector();
                            // The detector comes from the shared FaceLivenessHolder. It is
                            // configured only when one exists and the decrypted keys carry a
                            // non-null edk.
                            if (detector != null && FaceDetectionLoginFragment.getAesKeys(this.fragment).getEdk() != null) {
                                YodaLogger.log(this.fragment.logTag, "info, face detection set kms edk.", true);
                                int willingness = 0;
                                try {
                                    // faceDetConfig holds a JSON string nested inside the prompt.
                                    // brushFaceWillingness defaults to 0 when the key is absent,
                                    // the string is not valid JSON, or the field is missing.
                                    willingness = prompt.has("faceDetConfig") ? new JSONObject(prompt.getString("faceDetConfig")).optInt("brushFaceWillingness") : 0;
                                } catch (Exception ignored) {
                                }
                                // The edk string is turned into bytes with the platform default
                                // charset before being passed to the detector configuration.
                                detector.wrapFaceLivenessDetConfigure(new FaceLivenessConfig(-1, willingness, FaceDetectionLoginFragment.getAesKeys(this.fragment).getEdk().getBytes()));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (prompt.has("feLiveType")) {
                    String feLiveType = prompt.getString("feLiveType");
                    FaceDetectionLoginFragment.setFaceDetectBean(this.fragment, new FaceDetectBean(feLiveType));
                    FaceDetectionLoginFragment.getCameraManager(this.fragment).setFeLiveType(FaceDetectionLoginFragment.getFaceDetectBean(this.fragment));
                }
                if (prompt.has("fileListLimit")) {
                    // fileListLimit is stored as the fragment's error count and used as the camera
                    // file limit; optInt yields 0 for a non-numeric value. When the key is absent,
                    // the limit is still reset to 0.
                    FaceDetectionLoginFragment.setErrorCount(this.fragment, prompt.optInt("fileListLimit", 0));
                    FaceDetectionLoginFragment.getCameraManager(this.fragment).setFileLimit(FaceDetectionLoginFragment.getErrorCount(this.fragment));
                } else {
                    FaceDetectionLoginFragment.getCameraManager(this.fragment).setFileLimit(0);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // This runs even when the result carried no data, using the file index left from earlier.
        // With a file index of 0 or less, nothing is scheduled here.
        if (FaceDetectionLoginFragment.getFileIndex(this.fragment) > 0) {
            FaceDetectionLoginFragment.getCameraManager(this.fragment).setWhich(FaceDetectionLoginFragment.getFileIndex(this.fragment));
            // The camera's selection is the first liveness action when a non-empty action array
            // exists, otherwise the file index. For specified 2 and livenessAction "5,1", setWhich
            // ends with 5.
            if (FaceDetectionLoginFragment.getIndexArray(this.fragment) == null || FaceDetectionLoginFragment.getIndexArray(this.fragment).length <= 0) {
                FaceDetectionLoginFragment.getCameraManager(this.fragment).setWhich(FaceDetectionLoginFragment.getFileIndex(this.fragment));
            } else {
                FaceDetectionLoginFragment.getCameraManager(this.fragment).setWhich(FaceDetectionLoginFragment.getIndexArray(this.fragment)[0]);
            }
            // The follow-up task built from this callback runs on the UI handler 200 ms later, not
            // immediately.
            FaceDetectionLoginFragment.getUiHandler(this.fragment).postDelayed(FaceDetectionLoginFragment2Runnable.create(this), 200L);
        }
    }

    /**
     * Starts the camera preview and marks the start time. The time is recorded even when the
     * camera's startPreview throws.
     */
    public static void startPreview(FacePromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6db611798188c8da333c975bbb609e2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6db611798188c8da333c975bbb609e2d");
            return;
        }
        try {
            YodaLogger.log(owner.fragment.logTag, "info.onSuccess, start preview.", true);
            FaceDetectionLoginFragment.getCameraManager(owner.fragment).startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.fragment.startTime = System.currentTimeMillis();
    }

    @Override // com.meituan.android.yoda.interfaces.YodaCallback
    public void onError(String requestCode, @NonNull final com.meituan.android.yoda.retrofit.Error error) {
        Object[] args = {requestCode, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "69cfa7088eeac6c9355ead864645da51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "69cfa7088eeac6c9355ead864645da51");
            return;
        }
        // Dismissing the progress indicator comes first, so every branch below starts without it.
        this.fragment.dismissProgress();
        List list = null;
        // Icons are attached only for error codes YodaConfig accepts. The error's own icons are
        // preferred, and the fragment's error-code list is used when those are null or empty;
        // otherwise the list stays null.
        if (YodaConfig.shouldShowIcons(error.code)) {
            if (error.icons == null || error.icons.isEmpty()) {
                list = FaceDetectionLoginFragment.getErrorCodes(this.fragment);
            } else {
                list = error.icons;
            }
        }
        // Three mutually exclusive dialogs follow: a retry dialog for retryable errors, a
        // network-check dialog when the fragment's handleError returns true, and a help/error
        // dialog for everything else.
        if (this.fragment.isRetryableError(requestCode, error)) {
            this.fragment.dialogShowing = true;
            // Unlike the other two branches, this one uses the dialog builder without a null check
            // and without dismissing an already showing dialog.
            FaceDetectionLoginFragment.getDialogBuilder(this.fragment).setMessage(error.message, 17.0f).setTitleVisibility(8).setNegativeButton(this.fragment.cancelActionTitle, 17, FaceDetectionTextArgClickListener.create(this, requestCode)).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionRetryClickListener.create(this)).setIcons(list).show();
        } else if (this.fragment.handleError(requestCode, error, false)) {
            // The fragment's pending timeout task is removed from the UI handler before the
            // network dialog appears.
            FaceDetectionLoginFragment.getUiHandler(this.fragment).removeCallbacks(FaceDetectionLoginFragment.getTimeoutTask(this.fragment));
            if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment) != null) {
                if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment).isShowing()) {
                    FaceDetectionLoginFragment.getDialogBuilder(this.fragment).dismiss();
                }
                // The negative button reads the cancel title once the fragment has finished, and
                // the help text otherwise.
                final String title = this.fragment.hasFinished ? this.fragment.cancelActionTitle : MessageUtil.getString(R.string.yoda_face_verify_help);
                FaceDetectionLoginFragment.getDialogBuilder(this.fragment).setMessage(MessageUtil.getString(R.string.yoda_net_check_error_tips2), 17.0f).setTitleVisibility(8).setPositiveButton(MessageUtil.getString(R.string.yoda_face_verify_retry), 17, FaceDetectionDelegateClickListener.create(this)).setNegativeButton(title, 17, FaceDetectionTextClickListener.create(this, requestCode)).setIcons(list).show();
            }
        } else {
            // The error is marked with YODErrorUserInteractionKey = 1 before the dialog is built,
            // so it carries that mark when a button later reports it.
            error.YODErrorUserInteractionKey = 1;
            this.fragment.dialogShowing = true;
            if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment) != null) {
                if (FaceDetectionLoginFragment.getDialogBuilder(this.fragment).isShowing()) {
                    FaceDetectionLoginFragment.getDialogBuilder(this.fragment).dismiss();
                }
                FaceDetectionLoginFragment.getDialogBuilder(this.fragment).setMessage(error.message, 17.0f).setTitleVisibility(8).setNegativeButton(MessageUtil.getString(R.string.yoda_face_verify_help), 17, FaceLoginHelpClickListener.create(this, requestCode, error)).setPositiveButton(this.fragment.errorActionTitle, 17, FaceLoginErrorClickListener.create(this, requestCode, error)).setIcons(list).show();
            }
        }
    }

    public static void onCancelClick(FacePromptCallback owner, String requestCode, View view) {
        Object[] args = {owner, requestCode, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "25212b848c4b13d53378b260f71e69e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "25212b848c4b13d53378b260f71e69e5");
            return;
        }
        // dialogShowing is set before the dismiss and cleared after it, so it ends false.
        owner.fragment.dialogShowing = true;
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // After dismissing, the cancel jump URL is opened and the listener, if any, is told the
        // request was cancelled.
        FaceDetectionLoginFragment.showUrl(owner.fragment, owner.fragment.cancelActionJumpUrl);
        if (owner.fragment.responseListener != null) {
            owner.fragment.responseListener.onCancel(requestCode);
        }
    }

    public static void onRetryClick(FacePromptCallback owner, View view) {
        Object[] args = {owner, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cf97911993748053d35c380d699c5029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "cf97911993748053d35c380d699c5029");
            return;
        }
        // The dialog is not dismissed here and dialogShowing stays true. The fragment's own static
        // startPreview is called, not this class's.
        owner.fragment.dialogShowing = true;
        FaceDetectionLoginFragment.startPreview(owner.fragment);
    }

    public static void postRetryClick(FacePromptCallback owner, View view) {
        Object[] args = {owner, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "40352a04b6693266ef073e408f826d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "40352a04b6693266ef073e408f826d1a");
        } else {
            // The retry work is not done in the click itself; a task built from the owner is
            // posted to the fragment's UI handler.
            FaceDetectionLoginFragment.getUiHandler(owner.fragment).post(FaceLoginErrorRunnable.create(owner));
        }
    }

    public static void retryAfterError(FacePromptCallback owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7ff850873ee9824047aa46476e272542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7ff850873ee9824047aa46476e272542");
            return;
        }
        YodaLogger.log(owner.fragment.logTag, "info.onError, click retry button.", true);
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // The preview is stopped before being started again, so the camera restarts rather than
        // receiving a second start.
        FaceDetectionLoginFragment.getCameraManager(owner.fragment).stopPreview();
        FaceDetectionLoginFragment.startPreview(owner.fragment);
    }

    public static void onCancelDismiss(FacePromptCallback owner, String requestCode, View view) {
        Object[] args = {owner, requestCode, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b8d96bda5c8f4614820d52706f2afd02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b8d96bda5c8f4614820d52706f2afd02");
            return;
        }
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // Once the fragment has finished, the cancel URL is opened; before that the page is
        // finished instead. In both cases the listener gets onCancel.
        if (owner.fragment.hasFinished) {
            FaceDetectionLoginFragment.showUrl(owner.fragment, owner.fragment.cancelActionJumpUrl);
        } else {
            owner.fragment.finishPage();
        }
        if (owner.fragment.responseListener != null) {
            owner.fragment.responseListener.onCancel(requestCode);
        }
    }

    public static void onErrorDismiss(FacePromptCallback owner, String requestCode, com.meituan.android.yoda.retrofit.Error error, View view) {
        Object[] args = {owner, requestCode, error, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "efdb787dd1449197a314bc97d5205fea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "efdb787dd1449197a314bc97d5205fea");
            return;
        }
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // The page is finished and the original error is passed to the listener unchanged.
        owner.fragment.finishPage();
        if (owner.fragment.responseListener != null) {
            owner.fragment.responseListener.onError(requestCode, error);
        }
    }

    public static void onErrorHide(FacePromptCallback owner, String requestCode, com.meituan.android.yoda.retrofit.Error error, View view) {
        Object[] args = {owner, requestCode, error, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "05fb6116eec7d67817483d917b8c0051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "05fb6116eec7d67817483d917b8c0051");
            return;
        }
        FaceDetectionLoginFragment.getDialogBuilder(owner.fragment).dismiss();
        owner.fragment.dialogShowing = false;
        // Instead of finishing the page, the error jump URL is opened, then the original error is
        // reported to the listener.
        FaceDetectionLoginFragment.showUrl(owner.fragment, owner.fragment.errorActionJumpUrl);
        if (owner.fragment.responseListener != null) {
            owner.fragment.responseListener.onError(requestCode, error);
        }
    }
}
