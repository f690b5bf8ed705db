/*
 * Builds and shows the dialogs of the virtual phone-number flow, and formats and checks phone
 * numbers for them. showChangeVirtualTelDialog reads a driver number and passes it to
 * fetchVirtualTelNo. That call asks IVirtualTelService for a virtual number and then either opens
 * showMakeCallDialog or shows a failure toast. Every method first asks PatchProxy whether the
 * static patchRedirect takes the call; if so, the body is skipped. Each dialog is shown or
 * dismissed only while checkActivityAlive holds for its Activity.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.moudle.virtualtelprotect.R;
import com.meituan.qcs.r.moudle.virtualtelprotect.VirtualTelContract;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.IVirtualTelService;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelService;
import com.meituan.qcs.r.moudle.virtualtelprotect.model.VirtualNumberInfo;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class VirtualTelProtectUtils {
    /**
     * Shared by all static methods here, each of which passes it to PatchProxy. Each anonymous
     * listener below declares its own instance field of the same name, which shadows this one
     * inside that listener.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Error code for which fetchVirtualTelNo shows a toast instead of falling back to the call
     * dialog; showRequestFailedToast compares against the literal 8405, so the two values must
     * stay equal.
     */
    public static final int REQUEST_FAILED_CODE = 8405;
    private static final String LOG_TAG = "VirtualTelProtectUtils";

    /**
     * 检查activity是否存在
     */
    private static boolean checkActivityAlive(Activity targetActivity) {
        Object[] params = {targetActivity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports support, the dispatched result is returned and the check below
        // never runs; the same guard opens every method in this class.
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "d137457a910e6dd71943a0fca5bec342", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "d137457a910e6dd71943a0fca5bec342")).booleanValue();
        }
        // Callers use this before show() and dismiss() so neither runs on a null or finishing
        // Activity.
        return targetActivity != null && !targetActivity.isFinishing();
    }

    /**
     * 展示提示用户开启虚拟隐私保护功能的dialog
     */
    public static void showPrivacyDialog(Activity activity, VirtualTelContract.PresenterContract presenter, String orderId) {
        Object[] params = {activity, presenter, orderId};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "dbaa319f9af76902ad31e3b5545cc7a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "dbaa319f9af76902ad31e3b5545cc7a1");
        } else if (activity == null || presenter == null) {
            // A null activity or presenter only logs; no dialog is built and the first-time
            // preference below is left unchanged.
            Logger.trace(LOG_TAG, "virtual tel no dialog is not shows");
        } else {
            TextContentView content = new TextContentView(activity);
            content.setContentDetail(R.string.virtualtelprotect_privacy_msg);
            content.setRemindDetail(activity.getString(R.string.virtualtelprotect_privacy_reminder));
            // The remind text may need several lines, so single-line mode is turned off whenever
            // the view exposes that TextView.
            if (content.getDetailRemindTv() != null) {
                content.getDetailRemindTv().setSingleLine(false);
            }
            // Only a positive button is set, so the listener acts only for BUTTON_POSITIVE (-1).
            QcsDialog dialog = new QcsDialog.Builder(activity, R.string.virtualtelprotect_privacy_title).setCustomViewObject(content).setPositiveTextRes(R.string.virtualtelprotect_i_know).setCustomViewObject(content).setButtonClickListener(new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Object[] listenerParams = {dialogInterface, new Integer(i)};
                    ChangeQuickRedirect listenerRedirect = patchRedirect;
                    if (PatchProxy.isSupport(listenerParams, this, listenerRedirect, false, "2306f9f3971da44858a8e04a8d4ebbc5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(listenerParams, this, listenerRedirect, false, "2306f9f3971da44858a8e04a8d4ebbc5");
                    } else if (i == -1) {
                        // The presenter request is started before the dismiss, so it still runs
                        // when the Activity is already finishing and the dialog stays open.
                        presenter.requestVirtualTel(orderId);
                        if (checkActivityAlive(activity)) {
                            dialogInterface.dismiss();
                        }
                    }
                }
            }).create();
            if (checkActivityAlive(activity)) {
                Logger.trace(LOG_TAG, "virtual tel no dialog shows");
                dialog.show();
            }
            // Written whenever the dialog was built, even if the Activity was finishing and show()
            // was skipped.
            PreferenceStore.getDefault().putBoolean("virtual_tel_no_is_first", false);
        }
    }

    /**
     * 展示修改司机手机号的dialog
     */
    public static void showChangeVirtualTelDialog(final FragmentActivity fragmentActivity, final String orderId, final String initialTelNo, @Nullable final VirtualTelService.VirtualTelCallback virtualTelCallback) {
        Object[] params = {fragmentActivity, orderId, initialTelNo, virtualTelCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "65726eb52f91a962988738cef9108d4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "65726eb52f91a962988738cef9108d4b");
        } else if (fragmentActivity == null) {
            Logger.trace(LOG_TAG, "change virtual tel no dialog is not shows");
        } else {
            final TelNoChangeView telView = new TelNoChangeView(fragmentActivity);
            // Confirm (-1) starts the number request and cancel (-2) reports onCancel; the dialog
            // is dismissed after either button.
            QcsDialog dialog = new QcsDialog.Builder(fragmentActivity, R.string.virtualtelprotect_change_no_title).setCustomViewObject(telView).setPositiveTextRes(R.string.virtualtelprotect_confirm).setNegativeTextRes(R.string.virtualtelprotect_cancel).setButtonClickListener(new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Object[] listenerParams = {dialogInterface, new Integer(i)};
                    ChangeQuickRedirect listenerRedirect = patchRedirect;
                    if (PatchProxy.isSupport(listenerParams, this, listenerRedirect, false, "ee939abe9ce0126ed4bae1e1df919ca7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(listenerParams, this, listenerRedirect, false, "ee939abe9ce0126ed4bae1e1df919ca7");
                        return;
                    }
                    if (i == -1) {
                        // Spaces are stripped from the typed number before it is sent, so
                        // formatted input such as "138 1234 5678" goes out as "13812345678".
                        fetchVirtualTelNo(fragmentActivity, orderId, telView.getInputTel().replace(" ", ""), initialTelNo);
                        // onSuccess fires as soon as the request is started, before any server
                        // answer; the later outcome appears only as the call dialog or the toast.
                        if (virtualTelCallback != null) {
                            virtualTelCallback.onSuccess();
                        }
                    } else if (i == -2) {
                        if (virtualTelCallback != null) {
                            virtualTelCallback.onCancel();
                        }
                    }
                    if (checkActivityAlive(fragmentActivity)) {
                        dialogInterface.dismiss();
                    }
                }
            }).create();
            // The dialog exists only after create(), so it is handed to telView here rather than
            // when the view is built.
            telView.setDialogContianer(dialog);
            // The confirm button starts disabled; nothing in this method enables it again.
            dialog.setContinueEnabled(false);
            if (checkActivityAlive(fragmentActivity)) {
                Logger.trace(LOG_TAG, "change virtual tel no dialog shows");
                dialog.show();
                // onShow is reported only when the dialog was really shown, not when the Activity
                // was finishing.
                if (virtualTelCallback != null) {
                    virtualTelCallback.onShow();
                }
            }
        }
    }

    /**
     * 展示拨打虚拟号码电话的dialog
     */
    public static void showMakeCallDialog(final FragmentActivity activity, final String telNo) {
        Object[] params = {activity, telNo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "678e9b91ee12c68e6e4381a2b52cedbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "678e9b91ee12c68e6e4381a2b52cedbe");
        } else if (activity != null && !TextUtils.isEmpty(telNo)) {
            // A null activity or an empty telNo shows nothing and logs nothing; fetchVirtualTelNo
            // relies on this when the server returns an empty number.
            TextContentView content = new TextContentView(activity);
            // Only the displayed text is spaced out; the call below uses the raw telNo.
            content.setContentDetail(formatTelNo(telNo).toString());
            QcsDialog dialog = new QcsDialog.Builder(activity, R.string.virtualtelprotect_make_call_title).setCustomViewObject(content).setPositiveTextRes(R.string.virtualtelprotect_call).setNegativeTextRes(R.string.virtualtelprotect_cancel).setButtonClickListener(new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Object[] listenerParams = {dialogInterface, new Integer(i)};
                    ChangeQuickRedirect listenerRedirect = patchRedirect;
                    if (PatchProxy.isSupport(listenerParams, this, listenerRedirect, false, "8df4771df81963ec2cdefb275f63bcee", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(listenerParams, this, listenerRedirect, false, "8df4771df81963ec2cdefb275f63bcee");
                        return;
                    }
                    if (i == -1) {
                        Logger.trace(VirtualTelProtectUtils.LOG_TAG, "make call actions , tel no is:" + telNo);
                        // Only the call button (-1) dials; cancel falls through to the dismiss
                        // below.
                        PhoneCallUtils.makeCall(activity, telNo);
                    }
                    // Any button, including cancel, dismisses the dialog while the Activity is
                    // alive.
                    if (checkActivityAlive(activity)) {
                        dialogInterface.dismiss();
                    }
                }
            }).create();
            if (checkActivityAlive(activity)) {
                Logger.trace(LOG_TAG, "make call dialog shows");
                dialog.show();
            }
        }
    }

    /**
     * Spaces telNo into 3-4-4 groups and never returns null; null input gives an empty builder.
     */
    @NonNull
    public static StringBuilder formatTelNo(String telNo) {
        Object[] params = {telNo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "947fedfe911bfece688d59dc86727213", 4611686018427387904L)) {
            return (StringBuilder) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "947fedfe911bfece688d59dc86727213");
        }
        StringBuilder sb = new StringBuilder();
        if (telNo != null) {
            for (int i = 0; i < telNo.length(); i++) {
                // Spaces are dropped except at input indexes 3 and 8, where a space already in
                // place is kept; other characters are always copied.
                if (i == 3 || i == 8 || telNo.charAt(i) != ' ') {
                    sb.append(telNo.charAt(i));
                    // After each append, a builder of length 4 or 9 whose last char is not a space
                    // gets a space before that last char. Tracing "13812345678": "1381" becomes
                    // "138 1", then "138 12345" becomes "138 1234 5", and the final result is "138
                    // 1234 5678". Input already spaced as "138 1234 5678" keeps its spaces at
                    // lengths 4 and 9 and gives the same result.
                    if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }
        }
        return sb;
    }

    /**
     * A number is valid when, with spaces removed, it is exactly 11 chars: a leading 1 and ten
     * digits.
     */
    public static boolean isValidPhoneNo(String phoneNo) {
        boolean valid = true;
        Object[] params = {phoneNo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "94e7e4851536b3aa9c664015eba835e3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "94e7e4851536b3aa9c664015eba835e3")).booleanValue();
        } else if (phoneNo == null) {
            return false;
        } else {
            // Stripping spaces first lets formatTelNo output pass; "138 1234 5678" becomes
            // "13812345678", which matches.
            String digits = phoneNo.replace(" ", "");
            // Any other length fails here before the pattern is compiled, e.g. a 10-digit number.
            if (digits.length() != 11) {
                return false;
            }
            try {
                valid = Pattern.compile("^1[0-9]{10}$").matcher(digits).matches();
            } catch (Exception ignored) {
            }
            return valid;
        }
    }

    /**
     * The request runs on the io scheduler and its result is observed on the Android main thread,
     * so the callbacks below can open dialogs and toasts directly.
     */
    private static void fetchVirtualTelNo(final FragmentActivity fragmentActivity, String orderId, String driverPhoneNo, final String initialTelNo) {
        Object[] params = {fragmentActivity, orderId, driverPhoneNo, initialTelNo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "4d02503dd426638bf38fbad4a8ebf62a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "4d02503dd426638bf38fbad4a8ebf62a");
        } else {
            NetworkServiceSingleton.getInstance().create(IVirtualTelService.class).getVirtualTelNo(orderId, driverPhoneNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiCallback() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onResponse(Object obj) {
                    // The response object is cast without a type check; a null response reaches
                    // the fallback branch below.
                    onVirtualNumberChanged((VirtualNumberInfo) obj);
                }

                public void onVirtualNumberChanged(VirtualNumberInfo virtualNumberInfo) {
                    Object[] callbackParams = {virtualNumberInfo};
                    ChangeQuickRedirect callbackRedirect = patchRedirect;
                    if (PatchProxy.isSupport(callbackParams, this, callbackRedirect, false, "389cd8685deac79977e5f564851906a3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackParams, this, callbackRedirect, false, "389cd8685deac79977e5f564851906a3");
                    } else if (virtualNumberInfo != null) {
                        // A non-null response opens the call dialog with the server's virtual
                        // number, which is used even if empty, in which case showMakeCallDialog
                        // shows nothing.
                        Logger.trace(VirtualTelProtectUtils.LOG_TAG, "the virtual number after change driver phone no:" + virtualNumberInfo.virtualNumber);
                        VirtualTelProtectUtils.showMakeCallDialog(fragmentActivity, virtualNumberInfo.virtualNumber);
                    } else {
                        // Without a response body, the caller's initialTelNo is offered for the
                        // call instead.
                        Logger.trace(VirtualTelProtectUtils.LOG_TAG, "the init passenger virtual tel no:" + initialTelNo);
                        VirtualTelProtectUtils.showMakeCallDialog(fragmentActivity, initialTelNo);
                    }
                }

                @Override
                public void onFailed(ApiException exception) {
                    Object[] callbackParams = {exception};
                    ChangeQuickRedirect callbackRedirect = patchRedirect;
                    if (PatchProxy.isSupport(callbackParams, this, callbackRedirect, false, "260d5d54243d98c3fdbec22721752a75", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackParams, this, callbackRedirect, false, "260d5d54243d98c3fdbec22721752a75");
                    } else if (exception != null) {
                        Logger.trace(VirtualTelProtectUtils.LOG_TAG, " request failed after change driver phone no" + exception.msg);
                        // Only this code shows the failure toast and no call dialog.
                        if (exception.code == VirtualTelProtectUtils.REQUEST_FAILED_CODE) {
                            VirtualTelProtectUtils.showRequestFailedToast(fragmentActivity, exception.code);
                        } else {
                            // Any other failure, or a null exception below, falls back to calling
                            // initialTelNo.
                            VirtualTelProtectUtils.showMakeCallDialog(fragmentActivity, initialTelNo);
                        }
                    } else {
                        VirtualTelProtectUtils.showMakeCallDialog(fragmentActivity, initialTelNo);
                    }
                }
            });
        }
    }

    /**
     * Shows the failure toast only for code 8405 with a non-null Activity; every other code does
     * nothing.
     */
    public static void showRequestFailedToast(Activity targetActivity, int code) {
        Object[] params = {targetActivity, new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "5563e88a536d0a925bc6a980c3215ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "5563e88a536d0a925bc6a980c3215ab2");
        } else if (code == 8405 && targetActivity != null) {
            ToastHelper.showFail(targetActivity, R.string.virtualtelprotect_request_failed);
        }
    }
}
