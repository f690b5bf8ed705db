/*
 * Shows an image-captcha dialog when an API call fails with a captcha-related error code, and
 * turns the user's entry into a retry of that call. showCaptchaOnError builds the fragment with a
 * message argument and adds it to the activity. It returns the first value of the fragment's
 * resultSubject, passed on to the caller's retry function. onCreateDialog wires image taps to
 * captcha fetches, a loading indicator and image visibility, bindDialogButtons feeds
 * positive-button entries into resultSubject, and onCancel pushes an empty string into it. Every
 * method first offers the call to PatchProxy through changeQuickRedirect and runs its own body
 * only when no patch takes it; the small static helpers are predicates, mappers and actions for
 * these reactive chains.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.passport.R;
import com.meituan.passport.RxDialogFragment;
import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.api.CaptchaApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.AuthPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.passport.utils.SnackbarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Notification;

/**
 * The fragment's only output is resultSubject, which receives the captcha text from the positive
 * button through bindDialogButtons, or an empty string from onCancel.
 */
@Deprecated
public class CaptchaDialogFragment extends RxDialogFragment {

    /**
     * Patch redirect passed to every PatchProxy.isSupport call in this class; when isSupport
     * reports a patch, accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle key shared by showCaptchaOnError, which writes the message resource id, and
     * onCreateDialog, which reads it back.
     */
    private static String messageKey;
    /**
     * PublishSubject, so a value emitted before the caller subscribes is lost to that caller.
     */
    private rx.subjects.PublishSubject<String> resultSubject;

    static {
        // Initialises messageKey at class load, unless a patch handles the static initialiser
        // instead.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fb1d2a250f964d15768bdbbee4426212", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fb1d2a250f964d15768bdbbee4426212", new Class[0], Void.TYPE);
        } else {
            messageKey = "message";
        }
    }

    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5846ca06634dc97404dc26e30bfad0dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5846ca06634dc97404dc26e30bfad0dd", new Class[0], Void.TYPE);
        } else {
            // Created in the constructor so the subject exists as soon as showCaptchaOnError
            // returns, before the dialog's view or the caller's subscription exist.
            resultSubject = rx.subjects.PublishSubject.create();
        }
    }

    /**
     * retry(0L) resubscribes zero times, so the first error from api.captcha goes straight to the
     * backup fallback built for the same token.
     */
    public static rx.Observable requestCaptcha(CaptchaApi api, String captchaToken) {
        if (PatchProxy.isSupport(new Object[]{api, captchaToken}, null, changeQuickRedirect, true, "541a1c8fe1a9c15c32ecb5165dcfdc8b", 4611686018427387904L, new Class[]{CaptchaApi.class, String.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{api, captchaToken}, null, changeQuickRedirect, true, "541a1c8fe1a9c15c32ecb5165dcfdc8b", new Class[]{CaptchaApi.class, String.class}, rx.Observable.class);
        } else {
            // Falls back to the backup captcha service on error
            return api.captcha(captchaToken).retry(0L).onErrorResumeNext(BackupCaptchaFallback.create(captchaToken));
        }
    }

    /**
     * Each token emitted by the plugin is mapped in order through CaptchaRequestFunc; materialize
     * turns values, completion and errors into Notification items, so a failed fetch arrives as
     * data rather than ending the stream.
     */
    public static rx.Observable fetchCaptchaWithPlugin(AuthPlugin authPlugin, final CaptchaApi api, Object o) {
        if (PatchProxy.isSupport(new Object[]{authPlugin, api, o}, null, changeQuickRedirect, true, "8c1230bc7e90d71c048b1e4112201a4e", 4611686018427387904L, new Class[]{AuthPlugin.class, CaptchaApi.class, Object.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{authPlugin, api, o}, null, changeQuickRedirect, true, "8c1230bc7e90d71c048b1e4112201a4e", new Class[]{AuthPlugin.class, CaptchaApi.class, Object.class}, rx.Observable.class);
        } else {
            return authPlugin.getCaptchaToken()
                    .concatMap(CaptchaRequestFunc.create(api))
                    .materialize();
        }
    }

    /**
     * The Throwable is ignored; a fresh backup API from CaptchaApiFactory is asked for the captcha
     * with the same token.
     */
    public static rx.Observable fetchBackupCaptcha(String token, Throwable ignored) {
        if (PatchProxy.isSupport(new Object[]{token, ignored}, null, changeQuickRedirect, true, "07d0eb002eaa38f4f55747a6700756fb", 4611686018427387904L, new Class[]{String.class, Throwable.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{token, ignored}, null, changeQuickRedirect, true, "07d0eb002eaa38f4f55747a6700756fb", new Class[]{String.class, Throwable.class}, rx.Observable.class);
        } else {
            return CaptchaApiFactory.getInstance().createBackUp().captchaBackup(token);
        }
    }

    // Shows the captcha dialog for captcha-related error codes and retries with the entered captcha
    public static <T> rx.Observable<T> showCaptchaOnError(Throwable throwable, final FragmentActivity activity, final rx.functions.Func1<String, rx.Observable<T>> onNext) {
        if (PatchProxy.isSupport(new Object[]{throwable, activity, onNext}, null, changeQuickRedirect, true, "300a477d81e6a85de8bca6f73dfe7b39", 4611686018427387904L, new Class[]{Throwable.class, FragmentActivity.class, rx.functions.Func1.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{throwable, activity, onNext}, null, changeQuickRedirect, true, "300a477d81e6a85de8bca6f73dfe7b39", new Class[]{Throwable.class, FragmentActivity.class, rx.functions.Func1.class}, rx.Observable.class);
        } else if (throwable instanceof ApiException) {
            final ApiException exception = (ApiException) throwable;
            // Only these four error codes open the dialog; any other ApiException is re-emitted
            // unchanged as an error.
            if (101039 == exception.code || 101040 == exception.code
                    || 101091 == exception.code || 101092 == exception.code
                    ) {
                final CaptchaDialogFragment dialog = new CaptchaDialogFragment();
                // Default message for 101039 and 101091; the switch below swaps in
                // passport_captcha_error for 101040 and 101092.
                int rs = R.string.passport_safety_verify_click_change_image;
                switch (exception.code) {
                    case 101040:
                    case 101092:
                        rs = R.string.passport_captcha_error;
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(messageKey, rs);
                dialog.setArguments(bundle);
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, and the transaction runs later, so the dialog's view is built after this
                // method returns.
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "captcha").commitAllowingStateLoss();
                // take(1) keeps only the first result and then completes, so a cancel (empty
                // string) or one confirmed entry ends this chain; that value is handed to
                // CaptchaVerifyFunc with the caller's function and activity.
                return (PatchProxy.isSupport(new Object[0], dialog, changeQuickRedirect, false, "7535c6abac5ce5a66920064c4c91999f", 4611686018427387904L, new Class[0], rx.Observable.class)
                        ? (rx.Observable) PatchProxy.accessDispatch(new Object[0], dialog, changeQuickRedirect, false, "7535c6abac5ce5a66920064c4c91999f", new Class[0], rx.Observable.class)
                        : dialog.resultSubject.take(1))
                        .concatMap(CaptchaVerifyFunc.create(onNext, activity));
            } else {
                return rx.Observable.error(throwable);
            }
        } else {
            // Errors that are not ApiException pass through unchanged, so the caller's error
            // handling still sees them.
            return rx.Observable.error(throwable);
        }
    }

    /**
     * Same as showCaptchaOnError with the arguments reordered.
     */
    public static rx.Observable handleErrorWithCaptcha(FragmentActivity mActivity, rx.functions.Func1 doCaptcha, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{mActivity, doCaptcha, throwable}, null, changeQuickRedirect, true, "bfe6d6b8b0b29bbd189b2676a682ffbd", 4611686018427387904L, new Class[]{FragmentActivity.class, rx.functions.Func1.class, Throwable.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{mActivity, doCaptcha, throwable}, null, changeQuickRedirect, true, "bfe6d6b8b0b29bbd189b2676a682ffbd", new Class[]{FragmentActivity.class, rx.functions.Func1.class, Throwable.class}, rx.Observable.class);
        } else {
            return showCaptchaOnError(throwable, mActivity, doCaptcha);
        }
    }

    public static rx.Observable verifyCaptcha(rx.functions.Func1 doCaptcha, FragmentActivity activity, String inputCaptcha) {
        if (PatchProxy.isSupport(new Object[]{doCaptcha, activity, inputCaptcha}, null, changeQuickRedirect, true, "035249642b591b3794f198dfb0267f21", 4611686018427387904L, new Class[]{rx.functions.Func1.class, FragmentActivity.class, String.class}, rx.Observable.class)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{doCaptcha, activity, inputCaptcha}, null, changeQuickRedirect, true, "035249642b591b3794f198dfb0267f21", new Class[]{rx.functions.Func1.class, FragmentActivity.class, String.class}, rx.Observable.class);
        } else {
            // An empty input, such as the empty string from onCancel, completes with no item and
            // no retry; otherwise doCaptcha is run with the text, and its errors go to
            // CaptchaErrorHandler built from the same activity and function.
            return TextUtils.isEmpty(inputCaptcha) ? rx.Observable.empty() :
                    ((rx.Observable) doCaptcha.call(inputCaptcha)).onErrorResumeNext(CaptchaErrorHandler.create(activity, doCaptcha));
        }
    }

    /**
     * True when the EditText has no text; the Void argument is the click event and is not used.
     */
    public static Boolean isTextEmpty(EditText captcha, Void aVoid) {
        return PatchProxy.isSupport(new Object[]{captcha, aVoid}, null, changeQuickRedirect, true, "05c65c80e94a6d7f173ea717da5e7600", 4611686018427387904L, new Class[]{EditText.class, Void.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{captcha, aVoid}, null, changeQuickRedirect, true, "05c65c80e94a6d7f173ea717da5e7600", new Class[]{EditText.class, Void.class}, Boolean.class) : TextUtils.isEmpty(captcha.getText());
    }

    /**
     * Ignores its argument and returns true.
     */
    public static Boolean isAlwaysTrue(Object o) {
        return PatchProxy.isSupport(new Object[]{o}, null, changeQuickRedirect, true, "45bc253e04fdd79e847fe753ed9cf3d5", 4611686018427387904L, new Class[]{Object.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{o}, null, changeQuickRedirect, true, "45bc253e04fdd79e847fe753ed9cf3d5", new Class[]{Object.class}, Boolean.class) : true;
    }

    public static Boolean isNotEmpty(String url) {
        return PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "ee59bccb1f9776e4af9d172a48f66386", 4611686018427387904L, new Class[]{String.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "ee59bccb1f9776e4af9d172a48f66386", new Class[]{String.class}, Boolean.class) : !TextUtils.isEmpty(url);
    }

    /**
     * True only for onCompleted or onError notifications, e.g. the end of a materialized captcha
     * fetch; onNext items give false.
     */
    public static Boolean isTerminalNotification(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "af904fe93d80c895f15483c6ea422012", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "af904fe93d80c895f15483c6ea422012", new Class[]{Notification.class}, Boolean.class) : notification.isOnCompleted() || notification.isOnError();
    }

    /**
     * true gives View.VISIBLE, false gives View.INVISIBLE; INVISIBLE keeps the view's layout
     * space, so the dialog does not resize.
     */
    public static Integer toVisibility(Boolean show) {
        return PatchProxy.isSupport(new Object[]{show}, null, changeQuickRedirect, true, "3a2f38e03afa73504b7242ba88c3879a", 4611686018427387904L, new Class[]{Boolean.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{show}, null, changeQuickRedirect, true, "3a2f38e03afa73504b7242ba88c3879a", new Class[]{Boolean.class}, Integer.class) : show ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Empties the captcha field; the second argument is ignored.
     */
    public static void clearText(EditText captcha, Object o) {
        if (PatchProxy.isSupport(new Object[]{captcha, o}, null, changeQuickRedirect, true, "c1b3a0723eb32dcb9168d5396f05a281", 4611686018427387904L, new Class[]{EditText.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captcha, o}, null, changeQuickRedirect, true, "c1b3a0723eb32dcb9168d5396f05a281", new Class[]{EditText.class, Object.class}, Void.TYPE);
        } else {
            captcha.setText("");
        }
    }

    /**
     * The snackbar is anchored to the dialog window's decor view so it shows over the dialog;
     * getDialog() must be non-null, i.e. the dialog must exist.
     */
    public static void showCaptchaNullMessage(CaptchaDialogFragment captchaDialogFragment, Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, captchaDialogFragment, changeQuickRedirect, false, "b801900998efde098dc494a5b7c1caae", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, captchaDialogFragment, changeQuickRedirect, false, "b801900998efde098dc494a5b7c1caae", new Class[]{Void.class}, Void.TYPE);
        } else {
            SnackbarUtils.make(captchaDialogFragment.getDialog().getWindow().getDecorView(), R.string.passport_captcha_is_null).show();
        }
    }

    /**
     * Takes the dialog's positive button, which AlertDialog returns only after the dialog has been
     * created and shown.
     */
    public static void bindDialogButtons(CaptchaDialogFragment captchaDialogFragment, AlertDialog dialog, EditText captcha, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialog, captcha, dialogInterface}, captchaDialogFragment, changeQuickRedirect, false, "cfd36f0cfc10cb102d51c787a2151429", 4611686018427387904L, new Class[]{AlertDialog.class, EditText.class, DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, captcha, dialogInterface}, captchaDialogFragment, changeQuickRedirect, false, "cfd36f0cfc10cb102d51c787a2151429", new Class[]{AlertDialog.class, EditText.class, DialogInterface.class}, Void.TYPE);
            return;
        }
        // RxView.clicks installs its own click listener on the button, replacing the AlertDialog's
        // default dismiss-on-click, so the dialog stays open until dismissed explicitly. share()
        // lets both chains below use that single listener, and bindUntilEvent ends them at
        // DESTROY_VIEW.
        rx.Observable positiveButtonClick = com.jakewharton.rxbinding.view.RxView.clicks(dialog.getButton(DialogInterface.BUTTON_POSITIVE)).share()
                .compose(captchaDialogFragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
        rx.Observable positiveButtonClickWithEmptyText = positiveButtonClick
                .filter(EmptyCaptchaFilter.create(captcha));
        // Clicks with an empty field only show the captcha-is-null snackbar and never reach
        // resultSubject.
        positiveButtonClickWithEmptyText.subscribe(RxUtils.withErrorHandler(EmptyCaptchaAction.create(captchaDialogFragment)));
        // The text is read at click time and filtered before being pushed into resultSubject. When
        // the DESTROY_VIEW binding ends this chain, its completion is also forwarded to the
        // subject.
        positiveButtonClick
                .map(CaptchaTextFunc.create(captcha))
                .filter(NonEmptyCaptchaFilter.create())
                .subscribe((rx.Observer) captchaDialogFragment.resultSubject);
    }

    /**
     * Dismisses the fragment; the string argument is ignored.
     */
    public static void dismissFragment(CaptchaDialogFragment captchaDialogFragment, String s) {
        if (PatchProxy.isSupport(new Object[]{s}, captchaDialogFragment, changeQuickRedirect, false, "ceb57afd2e057c4a040767b928add36c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, captchaDialogFragment, changeQuickRedirect, false, "ceb57afd2e057c4a040767b928add36c", new Class[]{String.class}, Void.TYPE);
        } else {
            captchaDialogFragment.dismiss();
        }
    }

    /**
     * Reads the field's current text as a String; the Void click argument is unused.
     */
    public static String getTextValue(EditText captcha, Void aVoid2) {
        return PatchProxy.isSupport(new Object[]{captcha, aVoid2}, null, changeQuickRedirect, true, "be4c9b4e791b09e22ed8073e2f85671d", 4611686018427387904L, new Class[]{EditText.class, Void.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{captcha, aVoid2}, null, changeQuickRedirect, true, "be4c9b4e791b09e22ed8073e2f85671d", new Class[]{EditText.class, Void.class}, String.class) : captcha.getText().toString();
    }

    /**
     * True for a non-null, non-empty string.
     */
    public static Boolean hasText(String s) {
        return PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "aeb49063191396933bd2ee92d13e3f2d", 4611686018427387904L, new Class[]{String.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "aeb49063191396933bd2ee92d13e3f2d", new Class[]{String.class}, Boolean.class) : !TextUtils.isEmpty(s);
    }

    /**
     * Ignores the notification and returns false.
     */
    public static Boolean alwaysFalse(Notification notification1) {
        return PatchProxy.isSupport(new Object[]{notification1}, null, changeQuickRedirect, true, "c654d83417d04d18e1210c78d6035685", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification1}, null, changeQuickRedirect, true, "c654d83417d04d18e1210c78d6035685", new Class[]{Notification.class}, Boolean.class) : false;
    }

    /**
     * The inverse of toVisibility: true gives View.INVISIBLE and false gives View.VISIBLE, so one
     * boolean can drive two views in opposite ways.
     */
    public static Integer toInvisibilityIfTrue(Boolean show) {
        return PatchProxy.isSupport(new Object[]{show}, null, changeQuickRedirect, true, "8dd82a170cd1d86910eb8c8d45555be1", 4611686018427387904L, new Class[]{Boolean.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{show}, null, changeQuickRedirect, true, "8dd82a170cd1d86910eb8c8d45555be1", new Class[]{Boolean.class}, Integer.class) : show ? View.INVISIBLE : View.VISIBLE;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "07418ce1e3f67dabf2503a7323202650", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "07418ce1e3f67dabf2503a7323202650", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            super.onCancel(dialog);
            // Emits an empty string so a subscriber waiting on take(1) gets a value and completes;
            // verifyCaptcha then does nothing for the empty input.
            resultSubject.onNext("");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b7cca068bc3b00388022a6a872fd85a0", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b7cca068bc3b00388022a6a872fd85a0", new Class[]{Bundle.class}, Dialog.class);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.passport_entry_image_content);
            // With arguments present but no key, getInt returns 0.
            if (getArguments() != null) {
                builder.setMessage(getArguments().getInt(messageKey));
            }
            final AuthPlugin authPlugin = PluginManager.getInstance().getAuthPlugin();
            final CaptchaApi api = CaptchaApiFactory.getInstance().create();
            final View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.passport_dialog_captcha, null);
            // Converts 24 dp to pixels for the current density, e.g. 72 px at density 3.0; the
            // padding is applied only on the left and right.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            dialogContent.setPadding(padding, 0, padding, 0);
            // Null listeners just create the buttons; their behaviour comes from
            // bindDialogButtons.
            builder.setView(dialogContent)
                    .setPositiveButton(R.string.passport_confirm, null)
                    .setNegativeButton(R.string.passport_cancel, null);
            final ImageView captchaImage = (ImageView) dialogContent.findViewById(R.id.captcha_image);
            final View loadingProgress = dialogContent.findViewById(R.id.captcha_loading_progress);
            final EditText captcha = (EditText) dialogContent.findViewById(R.id.captcha);
            // Carries the fetch results from the switchMap below to the image, loading and
            // terminal-state chains.
            final rx.subjects.PublishSubject captchaSubject = rx.subjects.PublishSubject.create();
            // Taps on the image are the trigger stream for fetching a captcha.
            final rx.Observable captchaButtonClick = com.jakewharton.rxbinding.view.RxView.clicks(captchaImage).share()
                    .cast(Object.class).startWith(new Object());
            // switchMap drops an in-flight fetch when the image is tapped again, so only the
            // newest captcha reaches captchaSubject.
            captchaButtonClick
                    .switchMap(PluginCaptchaFunc.create(authPlugin, api))
                    .compose(bindToLifecycle())
                    .subscribe((rx.Observer) captchaSubject);
            // Picks the usable values out of captchaSubject and maps them for the image view.
            final rx.Observable dialogFirstShown = captchaSubject
                    .filter(CaptchaValueFilter.create())
                    .map(CaptchaValueFunc.create()).compose(bindToLifecycle());
            dialogFirstShown.subscribe(RxUtils.withErrorHandler(CaptchaImageAction.create(captchaImage)));
            // Merges two signals: each image tap marks loading start, and each terminal
            // notification of a fetch marks loading end.
            final rx.Observable captchaRequested = rx.Observable.merge(captchaButtonClick.map(LoadingStartFunc.create()),
                    captchaSubject.filter(CaptchaTerminalFilter.create()).map(LoadingEndFunc.create()));
            // Every tap, plus the initial item, clears the typed text, so an answer to an old
            // image is not submitted.
            final rx.Observable captchaReceived = captchaButtonClick.compose(bindToLifecycle());
            captchaReceived.subscribe(RxUtils.withErrorHandler(ClearCaptchaAction.create(captcha)));
            // The same loading signal drives both the progress view and the image through separate
            // mappers.
            final rx.Observable loadingShow = captchaRequested
                    .map(LoadingVisibilityFunc.create()).compose(bindToLifecycle());
            loadingShow.subscribe(RxUtils.withErrorHandler(LoadingProgressVisibilityAction.create(loadingProgress)));
            rx.Observable loadingHide = captchaRequested
                    .map(ImageVisibilityFunc.create()).compose(bindToLifecycle());
            loadingHide.subscribe(RxUtils.withErrorHandler(CaptchaImageVisibilityAction.create(captchaImage)));
            final AlertDialog dialog = builder.create();
            // Button wiring is deferred to the show listener because the dialog's buttons only
            // exist once it is shown.
            dialog.setOnShowListener(CaptchaDialogShowListener.create(this, dialog, captcha));
            // Only a confirmed (non-empty) result dismisses the fragment here; the empty string
            // from onCancel is filtered out, since cancelling already closes the dialog.
            rx.Observable<String> directDismissed = resultSubject
                    .filter(NonEmptyResultFilter.create());
            directDismissed.subscribe(RxUtils.withErrorHandler(DismissAction.create(this)));
            return dialog;
        }
    }

}
