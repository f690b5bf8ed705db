/*
 * Shows a dialog when a sign-in fails because of the account's state, and turns the user's choice
 * into an Rx stream the caller continues with. handleUserLock filters the error, stores code,
 * message and user name in the fragment arguments, and returns result; onCreateDialog builds the
 * buttons from the code. A positive button pushes the code into resultSubject, which result
 * flat-maps through handleCode into a login screen, an unlock fragment or a dial-out; a negative
 * button or a cancel ends the stream with UserUnlockAbortedException. Most methods first let
 * PatchProxy take the call when it reports support, and then skip their own body.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserUnlockFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.EventTracker;
import com.meituan.passport.utils.SnackbarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class UserLockDialogFragment extends DialogFragment {
    /**
     * Passed to every PatchProxy check in this class; a guarded body runs only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stream the caller of handleUserLock subscribes to; it emits what handleCode's observable
     * emits for the code pushed on a positive click, or the abort error.
     */
    public rx.Observable<String> result;
    /**
     * Carries one outcome: either the dialog code from emitSuccess followed by completion, or an
     * error from emitError or onCancel. A PublishSubject does not replay, so a subscription made
     * after the click sees nothing.
     */
    private rx.subjects.PublishSubject<Integer> resultSubject;

    public UserLockDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eaf1775254688af80dd5642ff97a174d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eaf1775254688af80dd5642ff97a174d", new Class[0], Void.TYPE);
            return;
        }
        this.resultSubject = rx.subjects.PublishSubject.create();
        // Built here so that result exists before show(); the fragment transaction runs later, so
        // the caller of handleUserLock can subscribe before any button can be pressed.
        this.result = this.resultSubject.flatMap(num -> resolveCode(this, num));
    }

    /**
     * A sign-in that the server refused for the account's state (401: signed out, 403: locked,
     * 404: closed) shows this dialog for the user name, and goes on as the dialog's result; any
     * other error is passed on.
     */
    public static rx.Observable handleUserLock(Throwable th, String username, FragmentActivity activity) {
        // Errors that are not API failures, or calls with no activity to host the dialog, pass the
        // error through unchanged.
        if (!(th instanceof ApiException) || activity == null) {
            return rx.Observable.error(th);
        }
        ApiException error = (ApiException) th;
        // For example, code 500 is rethrown as is, while 403 shows the locked-account dialog.
        if (error.code != 401 && error.code != 403 && error.code != 404) {
            return rx.Observable.error(th);
        }
        UserLockDialogFragment fragment = new UserLockDialogFragment();
        Bundle arguments = new Bundle();
        // Code, message and user name travel in the arguments, so onCreateDialog and handleCode
        // can read them and they survive fragment re-creation.
        arguments.putInt("code", error.code);
        arguments.putString("message", error.getMessage());
        arguments.putString("username", username);
        fragment.setArguments(arguments);
        fragment.show(activity.getSupportFragmentManager(), "user_lock");
        return fragment.result;
    }

    /**
     * Bridges the flatMap in the constructor to the private handleCode.
     */
    public static rx.Observable resolveCode(UserLockDialogFragment userLockDialogFragment, Integer num) {
        return userLockDialogFragment.handleCode(num);
    }

    public static void emitError(UserLockDialogFragment userLockDialogFragment, int i, String str, DialogInterface dialogInterface, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, dialogInterface, new Integer(i2)}, userLockDialogFragment, patchRedirect, false, "230e6b6139b995a28e586e2aa922d09b", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, dialogInterface, new Integer(i2)}, userLockDialogFragment, patchRedirect, false, "230e6b6139b995a28e586e2aa922d09b", new Class[]{Integer.TYPE, String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the re-login dialog's cancel is tracked; the abort error always carries the server
        // message as its text.
        if (i == 401) {
            EventTracker.trackClick(userLockDialogFragment, "b_4v0y6glu", "c_4zobz6dy");
        }
        userLockDialogFragment.resultSubject.onError(new UserUnlockAbortedException(str));
    }

    public static void emitSuccess(UserLockDialogFragment userLockDialogFragment, int i, DialogInterface dialogInterface, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), dialogInterface, new Integer(i2)}, userLockDialogFragment, patchRedirect, false, "fb74bac45c87dca609173f8b3c1b0abb", 4611686018427387904L, new Class[]{Integer.TYPE, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), dialogInterface, new Integer(i2)}, userLockDialogFragment, patchRedirect, false, "fb74bac45c87dca609173f8b3c1b0abb", new Class[]{Integer.TYPE, DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The code becomes the single item that result flat-maps through handleCode, and
            // completion then ends the subject.
            userLockDialogFragment.resultSubject.onNext(Integer.valueOf(i));
            userLockDialogFragment.resultSubject.onCompleted();
        }
    }

    public static void logoutAndProceed(UserLockDialogFragment userLockDialogFragment, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{onClickListener, dialogInterface, new Integer(i)}, userLockDialogFragment, patchRedirect, false, "84c64cd629a7f0f7cc8c364e87d488d6", 4611686018427387904L, new Class[]{DialogInterface.OnClickListener.class, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener, dialogInterface, new Integer(i)}, userLockDialogFragment, patchRedirect, false, "84c64cd629a7f0f7cc8c364e87d488d6", new Class[]{DialogInterface.OnClickListener.class, DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Logs the local session out first, then forwards to the confirm listener, so the flow
        // continues as emitSuccess with code 401 and opens the login screen.
        UserCenter.getInstance(userLockDialogFragment.getActivity()).logout();
        EventTracker.trackClick(userLockDialogFragment, "b_2s9pkzsu", "c_4zobz6dy");
        onClickListener.onClick(dialogInterface, i);
    }

    private rx.Observable handleCode(Integer num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, patchRedirect, false, "46601e1361633ffda98eb0fc174588ee", 4611686018427387904L, new Class[]{Integer.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{num}, this, patchRedirect, false, "46601e1361633ffda98eb0fc174588ee", new Class[]{Integer.class}, rx.Observable.class);
        }
        // The switch matches by value, so placing default before case 403 does not change where a
        // code goes: 401 opens login, 403 opens unlock, and any other code dials the hotline.
        switch (num.intValue()) {
            case 401:
                Intent intent = new Intent("com.meituan.android.intent.action.login");
                // Limiting the intent to this app's package and resolving it first means login
                // starts only if this app declares a matching screen; either way the stream
                // completes empty, so the caller gets no value.
                intent.setPackage(getActivity().getPackageName());
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(intent);
                }
                return rx.Observable.empty();
            default:
                // Dial the service hotline
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5293dff264aa1c70b81d6486c9bbe48f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5293dff264aa1c70b81d6486c9bbe48f", new Class[0], Void.TYPE);
                } else {
                    try {
                        // The URI comes from a string resource; FLAG_ACTIVITY_NEW_TASK lets the
                        // target activity start as its own task.
                        Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.passport_service_phone_uri)));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                        Toast.makeText(getActivity(), R.string.passport_service_phone_time, Toast.LENGTH_LONG).show();
                    } catch (ActivityNotFoundException e) {
                        SnackbarUtils.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.passport_device_donot_support_phone_call).show();
                    }
                }
                // Even after dialing, the caller's sign-in still ends in an abort error carrying
                // the server message.
                return rx.Observable.error(new UserUnlockAbortedException(getArguments().getString("message")));
            case 403:
                // Without a user name no unlock fragment is created, and the flow aborts with the
                // server message.
                if (TextUtils.isEmpty(getArguments().getString("username"))) {
                    return rx.Observable.error(new UserUnlockAbortedException(getArguments().getString("message")));
                }
                UserUnlockFragment userUnlockFragment = new UserUnlockFragment();
                // A copy of the arguments hands code, message and user name to the unlock
                // fragment.
                userUnlockFragment.setArguments(new Bundle(getArguments()));
                // Added without a container view; commitAllowingStateLoss does not throw if the
                // activity has already saved its state. From here the caller's stream follows the
                // unlock fragment's own result.
                getActivity().getSupportFragmentManager().beginTransaction().add(userUnlockFragment, "unlock").commitAllowingStateLoss();
                return userUnlockFragment.result;
        }
    }

    @Override // android.support.v4.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, patchRedirect, false, "1ce77e86c313ab0489d0afde1ae22885", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, patchRedirect, false, "1ce77e86c313ab0489d0afde1ae22885", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        super.onCancel(dialogInterface);
        // A cancel ends the stream with a message-less abort error, unlike the button path, which
        // passes the server message.
        this.resultSubject.onError(new UserUnlockAbortedException());
    }

    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ddee88023ab518ee5f5f735bad35049", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "7ddee88023ab518ee5f5f735bad35049", new Class[]{Bundle.class}, Dialog.class);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int i = getArguments().getInt("code");
        String string = getArguments().getString("message");
        // Both listeners capture the code and message read once here.
        DialogInterface.OnClickListener confirmListener = (dialogInterface, which) -> emitSuccess(this, i, dialogInterface, which);
        DialogInterface.OnClickListener abortListener = (dialogInterface, which) -> emitError(this, i, string, dialogInterface, which);
        switch (i) {
            case 403:
                builder.setMessage(R.string.passport_detect_account_anomaly_locked).setPositiveButton(R.string.passport_goto_unlock, confirmListener).setNegativeButton(R.string.passport_cancel, abortListener);
                break;
            case 404:
                builder.setMessage(string).setNegativeButton(R.string.passport_known, abortListener);
                break;
            case 401:
                // Showing the re-login prompt is reported with code and message; when PatchProxy
                // does not take the call, the event is written only if Statistics has been
                // initialized.
                Map<String, Object> map = new HashMap<>();
                map.put("code", 401);
                map.put("msg", string);
                if (PatchProxy.isSupport(new Object[]{this, "b_ishbbb3n", "c_4zobz6dy", map}, null, EventTracker.changeQuickRedirect, true, "653b28f8d981b958aa555223607e4cae", 4611686018427387904L, new Class[]{Object.class, String.class, String.class, Map.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this, "b_ishbbb3n", "c_4zobz6dy", map}, null, EventTracker.changeQuickRedirect, true, "653b28f8d981b958aa555223607e4cae", new Class[]{Object.class, String.class, String.class, Map.class}, Void.TYPE);
                } else if (Statistics.isInitialized()) {
                    String pageInfoKey = AppUtil.generatePageInfoKey(this);
                    Statistics.getChannel().writeModelView(pageInfoKey, "b_ishbbb3n", map, "c_4zobz6dy");
                }
                // The message is formatted with the app name; the login button goes through
                // logoutAndProceed rather than straight to confirmListener.
                builder.setMessage(getString(R.string.passport_token_invalid_please_relogin, new Object[]{getString(R.string.passport_appname)})).setPositiveButton(R.string.passport_login, (dialogInterface, which) -> logoutAndProceed(this, confirmListener, dialogInterface, which)).setNegativeButton(R.string.passport_cancel, abortListener);
                break;
            default:
                // Reached for codes other than 401, 403 and 404, which handleUserLock does not
                // pass on; the positive button leads to the dial-out branch of handleCode.
                builder.setMessage(string).setPositiveButton(R.string.passport_phone_call, confirmListener).setNegativeButton(R.string.passport_cancel, abortListener);
                break;
        }
        AlertDialog create = builder.create();
        // Touches outside the dialog do not cancel it, so the outcome comes from a button or from
        // a cancel such as the back key.
        create.setCanceledOnTouchOutside(false);
        return create;
    }

    /**
     * Signals that the user left the lock flow; its message is the server text when a button
     * aborted it, and null after a cancel.
     */
    public static class UserUnlockAbortedException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserUnlockAbortedException() {
        }

        public UserUnlockAbortedException(String str) {
            super(str);
        }
    }
}
