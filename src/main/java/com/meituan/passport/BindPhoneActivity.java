/*
 * Runs the screen that binds a phone number to the account named by the "ticket" string in the
 * launching intent: the user types a number, asks for a verification code, types the code and
 * confirms. onCreate turns each widget into an RxJava stream. A get-code click starts a code
 * request whose materialized notifications drive a progress dialog, error tips, a two-second phase
 * and then a sixty-second resend countdown on the button. A confirm click pushes 0 into
 * resultSubject, which switchMaps into the bind request; a success stores the returned User, sets
 * RESULT_OK and either finishes or shows a closing alert. Error 101055 opens
 * UserPhoneBindedErrorFragment, whose emitted Integers go back into resultSubject and start
 * another bind attempt. Back and Up both open a quit-confirm dialog rather than closing at once.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.CaptchaDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserPhoneBindedErrorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.MobileErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BindPhoneActivity extends RxAppCompatActivity {

    /**
     * Each method and the constructor first pass their arguments and this field to
     * PatchProxy.isSupport; when that returns true, PatchProxy.accessDispatch runs instead and its
     * result replaces the body, so the local logic below each check runs only when isSupport is
     * false.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned in onCreate and written only by onBindSuccess, which stores the User returned by a
     * successful bind.
     */
    private UserCenter userCenter;
    /**
     * Public so the static helpers can read it; each request reads the field's text when the
     * request is built, not when the button was pressed.
     */
    public EditText mobileInput;
    /**
     * Two paths write this button's text: startSendCodeCountdown sets the sent message, and the
     * countdownText subscription later overwrites it once per second. Its enabled state comes only
     * from getCodeEnabled.
     */
    public Button getCodeButton;
    /**
     * Each Integer pushed here starts one bind attempt through switchMap, so a new value drops any
     * attempt still in flight. The confirm button pushes 0; the 101055 dialog pushes whatever it
     * emits. The latest value is also paired with the returned User and chooses how onBindSuccess
     * ends the screen.
     */
    public rx.subjects.PublishSubject<Integer> resultSubject;
    /**
     * Read from the intent extra "ticket" in onCreate and sent unchanged with every bind and code
     * request.
     */
    private String ticket;
    /**
     * Created in onCreate; every request builder dereferences it, so none of them may run before
     * onCreate has assigned it.
     */
    private AccountApi accountApi;

    public BindPhoneActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d212e6ed8f9377181cea558901e4ff21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d212e6ed8f9377181cea558901e4ff21", new Class[0], Void.TYPE);
        } else {
            // Created on the local path only, here in the constructor, so the subject exists
            // before onCreate subscribes to it and before any click can push a value.
            resultSubject = rx.subjects.PublishSubject.create();
        }
    }

    /**
     * Builds the tip for send-code errors that are not ApiException: ClickTracker.isClockError
     * picks the system-clock message, any other throwable gets the IO-error message.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForClockOrIoError(BindPhoneActivity bindPhoneActivity, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "3648570c6686a30f49d2802dd44964ad", 4611686018427387904L, new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)) {
            return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "3648570c6686a30f49d2802dd44964ad", new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class);
        }
        // The text is resolved through getString at build time, so the tip holds a plain string
        // and not a resource id.
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(bindPhoneActivity.getString(ClickTracker.isClockError(th) ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error));
    }

    /**
     * Filter for the send-code stream; compares the exception's int code field with 101012 so
     * those errors get their own tip branch.
     */
    public static Boolean isCode101012(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "718e9bc5ca356616a859b749747896bc", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "718e9bc5ca356616a859b749747896bc", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101012 == apiException.code);
    }

    /**
     * Combiner for getCodeEnabled; the button is enabled only when all four inputs are true. The
     * && chain stops unboxing at the first false, so for example (true, false, x, y) returns false
     * without reading x or y.
     */
    public static Boolean allTrue(final Boolean aBoolean, final Boolean aBoolean2, final Boolean aBoolean3, final Boolean aBoolean4) {
        return (PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2, aBoolean3, aBoolean4}, null, patchRedirect, true, "663aa1a2b0dd97566560123042a60379", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class, Boolean.class, Boolean.class}, Boolean.class)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2, aBoolean3, aBoolean4}, null, patchRedirect, true, "663aa1a2b0dd97566560123042a60379", new Class[]{Boolean.class, Boolean.class, Boolean.class, Boolean.class}, Boolean.class)) : Boolean.valueOf(aBoolean.booleanValue() && aBoolean2.booleanValue() && aBoolean3.booleanValue() && aBoolean4.booleanValue());
    }

    /**
     * Maps the mobile text to a Boolean for the clear-mobile icon; TextUtils.isEmpty treats both
     * null and zero length as empty, so both give false.
     */
    public static Boolean isNotEmpty(CharSequence charSequence) {
        return PatchProxy.isSupport(new Object[]{charSequence}, null, patchRedirect, true, "6a76969749e5f4411af703e2ebeb0370", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, patchRedirect, true, "6a76969749e5f4411af703e2ebeb0370", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(charSequence));
    }

    /**
     * Maps every value pushed into resultSubject to true, which opens the bind progress dialog
     * whatever the Integer was.
     */
    public static Boolean alwaysTrueInteger(Integer num) {
        return PatchProxy.isSupport(new Object[]{num}, null, patchRedirect, true, "c3b3dff6987559ccd1ef885fced2fcd6", 4611686018427387904L, new Class[]{Integer.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{num}, null, patchRedirect, true, "c3b3dff6987559ccd1ef885fced2fcd6", new Class[]{Integer.class}, Boolean.class) : Boolean.TRUE;
    }

    /**
     * Picks the final 0 of the two-second sequence from startSendCodeCountdown; that 0 is what
     * starts the sixty-second resend countdown.
     */
    public static Boolean isZero(Long l) {
        return PatchProxy.isSupport(new Object[]{l}, null, patchRedirect, true, "fe109727c771aea4704d90a30b525009", 4611686018427387904L, new Class[]{Long.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{l}, null, patchRedirect, true, "fe109727c771aea4704d90a30b525009", new Class[]{Long.class}, Boolean.class) : Boolean.valueOf(l.longValue() == 0);
    }

    /**
     * Maps each get-code click to true so the send-code progress dialog opens for every click,
     * before the request's own notifications arrive.
     */
    public static Boolean alwaysTrueVoid(Void r2) {
        return PatchProxy.isSupport(new Object[]{r2}, null, patchRedirect, true, "b14d806da227f4b91b707a219e825f9d", 4611686018427387904L, new Class[]{Void.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{r2}, null, patchRedirect, true, "b14d806da227f4b91b707a219e825f9d", new Class[]{Void.class}, Boolean.class) : Boolean.TRUE;
    }

    /**
     * True when the error code is not in the list; the int is boxed so List.contains compares by
     * Integer.equals. Example: code 101012 is in sendCodeHandledCodes, so this gives false and the
     * error is not sent to the catch-all tip as well as its own.
     */
    public static Boolean isCodeNotInList(final List list, final ApiException apiException) {
        return (PatchProxy.isSupport(new Object[]{list, apiException}, null, patchRedirect, true, "37b1ceeeecff1987b46bc3f6be112b3b", 4611686018427387904L, new Class[]{List.class, ApiException.class}, Boolean.class)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{list, apiException}, null, patchRedirect, true, "37b1ceeeecff1987b46bc3f6be112b3b", new Class[]{List.class, ApiException.class}, Boolean.class)) : Boolean.valueOf(!list.contains(Integer.valueOf(apiException.code)));
    }

    /**
     * True for OnError and OnCompleted notifications only; OnNext gives false. A successful
     * request ends with OnCompleted, so both success and failure close the progress dialog.
     */
    public static Boolean hasValueOrError(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "2fffea6177147b61c3aaa99c80a1a3aa", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "2fffea6177147b61c3aaa99c80a1a3aa", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnError() || notification.isOnCompleted());
    }

    /**
     * Returns 0 (View.VISIBLE) only when the field has text and has focus, and 8 (View.GONE)
     * otherwise. Example: text present but focus elsewhere gives (true, false), so 8 and the icon
     * hides.
     */
    public static Integer visibilityOf(final Boolean aBoolean, final Boolean aBoolean2) {
        return PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2}, null, patchRedirect, true, "5f4a9efa64e4e6f233f5a3a22ade46b3", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2}, null, patchRedirect, true, "5f4a9efa64e4e6f233f5a3a22ade46b3", new Class[]{Boolean.class, Boolean.class}, Integer.class) : Integer.valueOf(!aBoolean.booleanValue() || !aBoolean2.booleanValue() ? 8 : 0);
    }

    /**
     * Second error stage of the bind pipeline: builds a MobileErrorResumeHandler with the current
     * mobile text and returns its resume result for the throwable, which the caller casts to
     * Observable.
     */
    public static Object handleResumeError(BindPhoneActivity bindPhoneActivity, Object obj) {
        return PatchProxy.isSupport(new Object[]{obj}, bindPhoneActivity, patchRedirect, false, "c3157c665f0837f62f45669566c633d6", 4611686018427387904L, new Class[]{Object.class}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{obj}, bindPhoneActivity, patchRedirect, false, "c3157c665f0837f62f45669566c633d6", new Class[]{Object.class}, Object.class) : new MobileErrorResumeHandler(bindPhoneActivity, bindPhoneActivity.mobileInput.getText().toString()).resume((Throwable) obj);
    }

    /**
     * 0 restores the retrieve-code label; any other value is formatted into the retry-delay
     * string, e.g. 45 gives that string with 45 in place of its argument.
     */
    public static String countdownButtonText(BindPhoneActivity bindPhoneActivity, Long l) {
        return PatchProxy.isSupport(new Object[]{l}, bindPhoneActivity, patchRedirect, false, "308cca0b7abe4f761fdf30c71a4c6c96", 4611686018427387904L, new Class[]{Long.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{l}, bindPhoneActivity, patchRedirect, false, "308cca0b7abe4f761fdf30c71a4c6c96", new Class[]{Long.class}, String.class) : l.longValue() == 0 ? bindPhoneActivity.getString(R.string.passport_retrieve_verify_code) : bindPhoneActivity.getString(R.string.passport_retry_delay_certain_seconds, l);
    }

    /**
     * Bind pipeline for one resultSubject value: RxUtils.withFingerPrint supplies two strings to
     * bindMobileWithLogin, errors pass first through the 101156 check and then through
     * MobileErrorResumeHandler, and materialize turns the end result into notifications. Because
     * of materialize no error reaches the outer switchMap, so later confirm clicks still start new
     * attempts.
     */
    public static Observable observeMobileCode(BindPhoneActivity bindPhoneActivity, final EditText editText, final Integer num) {
        return PatchProxy.isSupport(new Object[]{editText, num}, bindPhoneActivity, patchRedirect, false, "f660e6b51f965f1337c3b20feb3c7626", 4611686018427387904L, new Class[]{EditText.class, Integer.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{editText, num}, bindPhoneActivity, patchRedirect, false, "f660e6b51f965f1337c3b20feb3c7626", new Class[]{EditText.class, Integer.class}, Observable.class)
                : RxUtils.withFingerPrint((first, second) -> bindMobileWithLogin(bindPhoneActivity, editText, num, first, second))
                .onErrorResumeNext(throwable -> delegateBindErrorAlt(bindPhoneActivity, (Throwable) throwable))
                .onErrorResumeNext(throwable -> (Observable) handleResumeError(bindPhoneActivity, throwable)).materialize();
    }

    /**
     * Sends, in order, the current mobile text, the current text of the code field, the ticket,
     * the Integer from resultSubject and the two strings supplied by withFingerPrint.
     */
    public static Observable bindMobileWithLogin(BindPhoneActivity bindPhoneActivity, final EditText editText, final Integer num, final String s, final String s2) {
        return PatchProxy.isSupport(new Object[]{editText, num, s, s2}, bindPhoneActivity, patchRedirect, false, "8810b90c29b21dd483778ac2a1ea3300", 4611686018427387904L, new Class[]{EditText.class, Integer.class, String.class, String.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{editText, num, s, s2}, bindPhoneActivity, patchRedirect, false, "8810b90c29b21dd483778ac2a1ea3300", new Class[]{EditText.class, Integer.class, String.class, String.class}, Observable.class)
                : bindPhoneActivity.accountApi.bindmobilelogin(bindPhoneActivity.mobileInput.getText().toString(), editText.getText().toString(), bindPhoneActivity.ticket, num.intValue(), s, s2);
    }

    /**
     * Runs after each successful code request: sets the button's sent label, swaps the code
     * field's hint, moves focus there and then returns a short countdown.
     */
    public static Observable startSendCodeCountdown(BindPhoneActivity bindPhoneActivity, EditText editText, final Notification notification) {
        Observable observable;
        if (PatchProxy.isSupport(new Object[]{editText, notification}, bindPhoneActivity, patchRedirect, false, "7b02d72b4e349e880de47fadb975d55b", 4611686018427387904L, new Class[]{EditText.class, Notification.class}, Observable.class)) {
            observable = (Observable) PatchProxy.accessDispatch(new Object[]{editText, notification}, bindPhoneActivity, patchRedirect, false, "7b02d72b4e349e880de47fadb975d55b", new Class[]{EditText.class, Notification.class}, Observable.class);
        } else {
            bindPhoneActivity.getCodeButton.setText(bindPhoneActivity.getString(R.string.passport_message_send));
            editText.setHint(R.string.passport_code_tip);
            editText.requestFocus();
            Editable editableText = editText.getText();
            // Selection.setSelection is skipped on an empty field, so the cursor is only moved
            // when there is text to move past.
            if (!TextUtils.isEmpty(editableText)) {
                Selection.setSelection(editableText, editableText.length());
            }
            // Emits 2 at once through startWith, then 2-0-1 = 1 after one second and 2-1-1 = 0
            // after two; take(2) ends it there, so the full sequence is 2, 1, 0.
            observable = Observable.interval(1L, TimeUnit.SECONDS).take(2).map(BindPhoneActivity::remainingTwo).startWith(Long.valueOf(2L));
        }
        return observable;
    }

    /**
     * Returns the Observable from UserPhoneBindedErrorFragment.showDialog with the server message;
     * rebindRequests pushes each Integer it emits into resultSubject, which starts another bind.
     */
    public static Observable showPhoneBoundError(BindPhoneActivity bindPhoneActivity, final ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, bindPhoneActivity, patchRedirect, false, "5e529e2b48d1ebf7216dc49462973436", 4611686018427387904L, new Class[]{ApiException.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{apiException}, bindPhoneActivity, patchRedirect, false, "5e529e2b48d1ebf7216dc49462973436", new Class[]{ApiException.class}, Observable.class)
                : UserPhoneBindedErrorFragment.showDialog(apiException.getMessage(), bindPhoneActivity);
    }

    /**
     * Retry used after a captcha: str goes in as the second argument of bindMobileLoginCode, with
     * the two withFingerPrint strings after the ticket.
     */
    public static Observable sendCodeRequest(BindPhoneActivity bindPhoneActivity, String str) {
        return PatchProxy.isSupport(new Object[]{str}, bindPhoneActivity, patchRedirect, false, "860efb1df6558d350c0b14ad0d24d1de", 4611686018427387904L, new Class[]{String.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{str}, bindPhoneActivity, patchRedirect, false, "860efb1df6558d350c0b14ad0d24d1de", new Class[]{String.class}, Observable.class)
                : RxUtils.withFingerPrint((first, second) -> bindMobileByCodeWithMobile(bindPhoneActivity, str, first, second));
    }

    /**
     * First code request of each click: same call as bindMobileByCodeWithMobile but with an empty
     * second argument.
     */
    public static Observable bindMobileByCode(BindPhoneActivity bindPhoneActivity, final String s, final String s2) {
        return PatchProxy.isSupport(new Object[]{s, s2}, bindPhoneActivity, patchRedirect, false, "9b169a8e46d2b185d6222ffa7e99bbf7", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{s, s2}, bindPhoneActivity, patchRedirect, false, "9b169a8e46d2b185d6222ffa7e99bbf7", new Class[]{String.class, String.class}, Observable.class)
                : bindPhoneActivity.accountApi.bindMobileLoginCode(bindPhoneActivity.mobileInput.getText().toString(), "", bindPhoneActivity.ticket, s, s2);
    }

    /**
     * Argument order is mobile text, s, ticket, s2, s3; s arrives from sendCodeRequest, and s2 and
     * s3 from withFingerPrint.
     */
    public static Observable bindMobileByCodeWithMobile(BindPhoneActivity bindPhoneActivity, final String s, final String s2, final String s3) {
        return PatchProxy.isSupport(new Object[]{s, s2, s3}, bindPhoneActivity, patchRedirect, false, "682f2c135fdd6693e9160a146730c4f4", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{s, s2, s3}, bindPhoneActivity, patchRedirect, false, "682f2c135fdd6693e9160a146730c4f4", new Class[]{String.class, String.class, String.class}, Observable.class)
                : bindPhoneActivity.accountApi.bindMobileLoginCode(bindPhoneActivity.mobileInput.getText().toString(), s, bindPhoneActivity.ticket, s2, s3);
    }

    /**
     * The Boolean is ignored; any trigger restarts the count. startWith gives 60 at once, then
     * remainingSixty turns interval ticks 0..59 into 59..0, so 61 values over sixty seconds ending
     * at 0.
     */
    public static Observable countdownSixtySeconds(Boolean bool) {
        return PatchProxy.isSupport(new Object[]{bool}, null, patchRedirect, true, "b171b3c9f39b4d5a3896c99610489cc7", 4611686018427387904L, new Class[]{Boolean.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{bool}, null, patchRedirect, true, "b171b3c9f39b4d5a3896c99610489cc7", new Class[]{Boolean.class}, Observable.class) : Observable.interval(1L, TimeUnit.SECONDS).take(60).map(BindPhoneActivity::remainingSixty).startWith(Long.valueOf(60L));
    }

    /**
     * Shared first error stage of both pipelines, reached through delegateBindError and
     * delegateBindErrorAlt. Only ApiException code 101156 is consumed here; every other throwable
     * is passed on unchanged.
     */
    private Observable handleBindError(final Throwable t, final Activity activity) {
        Observable observable;
        if (PatchProxy.isSupport(new Object[]{t, activity}, this, patchRedirect, false, "6fb7e63914683750f28a7799919dba73", 4611686018427387904L, new Class[]{Throwable.class, Activity.class}, Observable.class)) {
            observable = (Observable) PatchProxy.accessDispatch(new Object[]{t, activity}, this, patchRedirect, false, "6fb7e63914683750f28a7799919dba73", new Class[]{Throwable.class, Activity.class}, Observable.class);
        } else {
            if (t instanceof ApiException) {
                ApiException apiException = (ApiException) t;
                // 101156: show the server message and leave the page
                if (apiException.code == 101156) {
                    // runOnUiThread keeps the Toast and finish() on the main thread whichever
                    // thread delivers the error.
                    activity.runOnUiThread(() -> showErrorAndFinish(this, activity, apiException));
                    // An empty Observable completes with no value, so after materialize only
                    // OnCompleted arrives: the progress dialog closes, and no tip, countdown or
                    // success handling follows.
                    return Observable.empty();
                }
            }
            // Re-emitted as an error so the next onErrorResumeNext, or materialize, sees it.
            observable = Observable.error(t);
        }
        return observable;
    }

    /**
     * Handler for the clear-code icon; setting the text fires codeChanges, which hides the icon
     * and recomputes the confirm button's state.
     */
    public static void clearText(EditText editText, Void r1) {
        if (PatchProxy.isSupport(new Object[]{editText, r1}, null, patchRedirect, true, "7206960959a178f91b31d583cdeaf765", 4611686018427387904L, new Class[]{EditText.class, Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, r1}, null, patchRedirect, true, "7206960959a178f91b31d583cdeaf765", new Class[]{EditText.class, Void.class}, Void.TYPE);
        } else {
            editText.setText("");
        }
    }

    /**
     * Runs after a successful code request and moves focus to the code field; the notification
     * value is not read.
     */
    public static void requestFocusOn(EditText editText, Notification notification) {
        if (PatchProxy.isSupport(new Object[]{editText, notification}, null, patchRedirect, true, "65cbb65b0a21d3d36d5474b7cdea9654", 4611686018427387904L, new Class[]{EditText.class, Notification.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, notification}, null, patchRedirect, true, "65cbb65b0a21d3d36d5474b7cdea9654", new Class[]{EditText.class, Notification.class}, Void.TYPE);
        } else {
            editText.requestFocus();
        }
    }

    /**
     * Shows the exception's message briefly, then finishes this
     * activity. The activity argument serves only as the Toast context.
     */
    public static void showErrorAndFinish(BindPhoneActivity bindPhoneActivity, Activity activity, ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{activity, apiException}, bindPhoneActivity, patchRedirect, false, "c0145f31b23d0620e4024f32bffd414f", 4611686018427387904L, new Class[]{Activity.class, ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, apiException}, bindPhoneActivity, patchRedirect, false, "c0145f31b23d0620e4024f32bffd414f", new Class[]{Activity.class, ApiException.class}, Void.TYPE);
            return;
        }
        // The message comes straight from the exception, so whatever the server sent is what the
        // user sees.
        Toast.makeText(activity, apiException.getMessage(), Toast.LENGTH_SHORT).show();
        bindPhoneActivity.finish();
    }

    /**
     * Button handler for showAlert; the result was already set to RESULT_OK by onBindSuccess, so
     * closing here keeps it.
     */
    public static void finishOnDialogClick(BindPhoneActivity bindPhoneActivity, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(i)}, bindPhoneActivity, patchRedirect, false, "352fe8a9a20329948bc7ecf7c5da9a3b", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(i)}, bindPhoneActivity, patchRedirect, false, "352fe8a9a20329948bc7ecf7c5da9a3b", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            bindPhoneActivity.finish();
        }
    }

    /**
     * pair.first is cast to User and pair.second is the resultSubject value. The user is stored
     * and RESULT_OK is set before any dialog, and nothing here sets another result, so the
     * caller gets OK however the screen closes afterwards.
     */
    public static void onBindSuccess(BindPhoneActivity bindPhoneActivity, Pair pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, bindPhoneActivity, patchRedirect, false, "4e7520ceb4781fc7c81503daa50511f1", 4611686018427387904L, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pair}, bindPhoneActivity, patchRedirect, false, "4e7520ceb4781fc7c81503daa50511f1", new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        // The cast holds because bindSuccess pairs OnNext values of the bind pipeline, which are
        // the response of bindmobilelogin.
        bindPhoneActivity.userCenter.setUser((User) pair.first);
        bindPhoneActivity.setResult(Activity.RESULT_OK);
        // Example: a confirm click pushes 0 and the success pair is (user, 0), so the default
        // branch finishes at once; an Integer of 1 or 2 from the 101055 dialog leads instead to
        // the matching tip alert, whose button finishes the screen.
        switch ((Integer) pair.second) {
            case 1:
                bindPhoneActivity.showAlert(bindPhoneActivity.getResources().getString(R.string.passport_bind_confirm_type_1_tip));
                return;
            case 2:
                bindPhoneActivity.showAlert(bindPhoneActivity.getResources().getString(R.string.passport_bind_confirm_type_2_tip));
                return;
            default:
                // Any value other than 1 or 2, including the 0 from the confirm button, closes the
                // screen without a dialog.
                bindPhoneActivity.finish();
                return;
        }
    }

    /**
     * Shows a send-code tip under the fragment tag "tips" in the support fragment manager.
     */
    public static void showTips(BindPhoneActivity bindPhoneActivity, AlertDialogFragment.SimpleTipsWithKnownButton simpleTipsWithKnownButton) {
        if (PatchProxy.isSupport(new Object[]{simpleTipsWithKnownButton}, bindPhoneActivity, patchRedirect, false, "c4cc235c4479d4589bb646c964e7f3ed", 4611686018427387904L, new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{simpleTipsWithKnownButton}, bindPhoneActivity, patchRedirect, false, "c4cc235c4479d4589bb646c964e7f3ed", new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE);
        } else {
            simpleTipsWithKnownButton.show(bindPhoneActivity.getSupportFragmentManager(), "tips");
        }
    }

    /**
     * Handler for the clear-mobile icon; the emptied text flows into mobileChanges, which hides
     * the icon, disables get-code and disables confirm.
     */
    public static void clearMobile(BindPhoneActivity bindPhoneActivity, Void r1) {
        if (PatchProxy.isSupport(new Object[]{r1}, bindPhoneActivity, patchRedirect, false, "3fe3b39dc1f53b24f3a63cd027924e9b", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r1}, bindPhoneActivity, patchRedirect, false, "3fe3b39dc1f53b24f3a63cd027924e9b", new Class[]{Void.class}, Void.TYPE);
        } else {
            bindPhoneActivity.mobileInput.setText("");
        }
    }

    /**
     * Builds the closing alert after a successful bind.
     */
    private void showAlert(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "0c18a77a89e9ae5fcc2ca1c4c97845ac", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "0c18a77a89e9ae5fcc2ca1c4c97845ac", new Class[]{String.class}, Void.TYPE);
        } else if (!isFinishing() && !TextUtils.isEmpty(str)) {
            // The dialog has only a negative button, labeled bind-success, and pressing it
            // finishes the activity.
            new AlertDialog.Builder(this).setTitle(R.string.passport_tip).setMessage(str).setNegativeButton(R.string.passport_bind_success, (dialog, which) -> finishOnDialogClick(this, dialog, which)).show();
        }
    }

    /**
     * Same choice as tipsForClockOrIoError, used for non-ApiException errors of the bind pipeline.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForClockOrIoErrorAlt(BindPhoneActivity bindPhoneActivity, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "8870d7c71e53535c331aea6c73eaf29c", 4611686018427387904L, new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)) {
            return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "8870d7c71e53535c331aea6c73eaf29c", new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class);
        }
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(bindPhoneActivity.getString(ClickTracker.isClockError(th) ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error));
    }

    /**
     * Filter for send-code error 101089, which both shows a tip and starts the sixty-second
     * countdown at once.
     */
    public static Boolean isCode101089(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "d639ddbaff1881c5ca90e862eb0bab9f", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "d639ddbaff1881c5ca90e862eb0bab9f", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101089 == apiException.code);
    }

    /**
     * Turns the progress flag into an enabled flag: while a request runs (true) the get-code
     * button gets false.
     */
    public static Boolean negate(Boolean bool) {
        return PatchProxy.isSupport(new Object[]{bool}, null, patchRedirect, true, "7b958b2e5f88cba04cf85e9cf714df08", 4611686018427387904L, new Class[]{Boolean.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{bool}, null, patchRedirect, true, "7b958b2e5f88cba04cf85e9cf714df08", new Class[]{Boolean.class}, Boolean.class) : Boolean.valueOf(!bool.booleanValue());
    }

    /**
     * Same test as isNotEmpty, used for the clear-code icon.
     */
    public static Boolean hasText(CharSequence charSequence) {
        return PatchProxy.isSupport(new Object[]{charSequence}, null, patchRedirect, true, "bda21899a5b0091895d2bec93281d389", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, patchRedirect, true, "bda21899a5b0091895d2bec93281d389", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(charSequence));
    }

    /**
     * Turns the 0 that ends the two-second phase into the trigger for countdownSixtySeconds.
     */
    public static Boolean alwaysTrueLong(Long l) {
        return PatchProxy.isSupport(new Object[]{l}, null, patchRedirect, true, "148cf12c6eee317ef18f6b29bc827d75", 4611686018427387904L, new Class[]{Long.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{l}, null, patchRedirect, true, "148cf12c6eee317ef18f6b29bc827d75", new Class[]{Long.class}, Boolean.class) : Boolean.TRUE;
    }

    /**
     * Catch-all filter for bind errors against bindHandledCodes; codes in that list are handled by
     * their own branches.
     */
    public static Boolean isCodeNotInListAlt(final List list, final ApiException apiException) {
        return (PatchProxy.isSupport(new Object[]{list, apiException}, null, patchRedirect, true, "3f108c8f552c532e8651d09e899a8bb3", 4611686018427387904L, new Class[]{List.class, ApiException.class}, Boolean.class)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{list, apiException}, null, patchRedirect, true, "3f108c8f552c532e8651d09e899a8bb3", new Class[]{List.class, ApiException.class}, Boolean.class)) : Boolean.valueOf(!list.contains(Integer.valueOf(apiException.code)));
    }

    /**
     * Maps a terminal notification of the send-code stream to false, which closes its progress
     * dialog.
     */
    public static Boolean isFalseNotification(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "cbd23844f9e5656726760ddb6ab2d2a5", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "cbd23844f9e5656726760ddb6ab2d2a5", new Class[]{Notification.class}, Boolean.class) : Boolean.FALSE;
    }

    /**
     * Same rule as visibilityOf, applied to the code field and its clear icon.
     */
    public static Integer visibilityOfAlt(final Boolean aBoolean, final Boolean aBoolean2) {
        return PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2}, null, patchRedirect, true, "2e554924b432eb46b1c9635b29ef4307", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class}, Integer.class) ? (Integer) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2}, null, patchRedirect, true, "2e554924b432eb46b1c9635b29ef4307", new Class[]{Boolean.class, Boolean.class}, Integer.class) : Integer.valueOf(!aBoolean.booleanValue() || !aBoolean2.booleanValue() ? 8 : 0);
    }

    /**
     * Code-request pipeline for one click; getCodeClicks uses switchMap on it, so a newer click
     * drops the request still running.
     */
    public static Observable sendCodeAndCountdown(BindPhoneActivity bindPhoneActivity, Void r1) {
        return PatchProxy.isSupport(new Object[]{r1}, bindPhoneActivity, patchRedirect, false, "840d213eddc0cdf8c375dab13f9760e8", 4611686018427387904L, new Class[]{Void.class}, Observable.class)
                ? (Observable) PatchProxy.accessDispatch(new Object[]{r1}, bindPhoneActivity, patchRedirect, false, "840d213eddc0cdf8c375dab13f9760e8", new Class[]{Void.class}, Observable.class)
                : RxUtils.withFingerPrint((first, second) -> bindMobileByCode(bindPhoneActivity, first, second))
                .onErrorResumeNext(throwable -> captchaOnError(bindPhoneActivity, (Throwable) throwable))
                .map(result -> true)
                .onErrorResumeNext(throwable -> delegateBindError(bindPhoneActivity, (Throwable) throwable)).materialize();
    }

    /**
     * Quit button of the back dialog; no result is set here, so the caller gets whatever result
     * was set earlier or the default.
     */
    public static void finishOnDialogCancel(BindPhoneActivity bindPhoneActivity, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(i)}, bindPhoneActivity, patchRedirect, false, "a550e6079105be6bc95475c1429243d8", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(i)}, bindPhoneActivity, patchRedirect, false, "a550e6079105be6bc95475c1429243d8", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            bindPhoneActivity.finish();
        }
    }

    /**
     * Shows a bind tip under the fragment tag "tips".
     */
    public static void showTipsWithButton(BindPhoneActivity bindPhoneActivity, AlertDialogFragment.SimpleTipsWithKnownButton simpleTipsWithKnownButton) {
        if (PatchProxy.isSupport(new Object[]{simpleTipsWithKnownButton}, bindPhoneActivity, patchRedirect, false, "d2a4aee3b6108d0537e9d5b004067933", 4611686018427387904L, new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{simpleTipsWithKnownButton}, bindPhoneActivity, patchRedirect, false, "d2a4aee3b6108d0537e9d5b004067933", new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE);
        } else {
            simpleTipsWithKnownButton.show(bindPhoneActivity.getSupportFragmentManager(), "tips");
        }
    }

    /**
     * Filter for send-code error 101090; besides its tip, this code switches get-code off.
     */
    public static Boolean isCode101090(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "6f8c603b1023a8092e6b8d9280880fae", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "6f8c603b1023a8092e6b8d9280880fae", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101090 == apiException.code);
    }

    /**
     * Combiner for the confirm button; the non-short-circuit & unboxes both values on every
     * change.
     */
    public static Boolean andBoolean(Boolean bool, Boolean bool2) {
        return PatchProxy.isSupport(new Object[]{bool, bool2}, null, patchRedirect, true, "5195db7eefc868542440010ad4775a68", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{bool, bool2}, null, patchRedirect, true, "5195db7eefc868542440010ad4775a68", new Class[]{Boolean.class, Boolean.class}, Boolean.class) : Boolean.valueOf(bool.booleanValue() & bool2.booleanValue());
    }

    /**
     * null gives false without calling ClickTracker; any other text is converted to String and
     * checked by ClickTracker.isValidPhone.
     */
    public static Boolean isValidMobile(CharSequence charSequence) {
        return PatchProxy.isSupport(new Object[]{charSequence}, null, patchRedirect, true, "efe96cc1962ddc2f1227199611b490e9", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, patchRedirect, true, "efe96cc1962ddc2f1227199611b490e9", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(charSequence != null && ClickTracker.isValidPhone(charSequence.toString()));
    }

    /**
     * Only the final 0 of the resend countdown gives true, so the get-code button stays off for
     * values 60 down to 1.
     */
    public static Boolean isCountdownFinished(Long l) {
        return PatchProxy.isSupport(new Object[]{l}, null, patchRedirect, true, "5154eb5b70fe96b210de6711f2a3cc28", 4611686018427387904L, new Class[]{Long.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{l}, null, patchRedirect, true, "5154eb5b70fe96b210de6711f2a3cc28", new Class[]{Long.class}, Boolean.class) : Boolean.valueOf(l.longValue() == 0);
    }

    /**
     * True only for OnError notifications whose throwable is an ApiException; those feed the
     * code-specific tips.
     */
    public static Boolean hasApiError(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "c0925c86b43f89ee63025ef6db189c88", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "c0925c86b43f89ee63025ef6db189c88", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnError() && notification.getThrowable() instanceof ApiException);
    }

    /**
     * Forwards to the instance method so the static operator callbacks can reach the private
     * handleBindError.
     */
    public static Observable delegateBindError(BindPhoneActivity bindPhoneActivity, Throwable th) {
        return PatchProxy.isSupport(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "45a9d4ee5bddb71521c8653f115942ea", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "45a9d4ee5bddb71521c8653f115942ea", new Class[]{Throwable.class}, Observable.class) : bindPhoneActivity.handleBindError(th, bindPhoneActivity);
    }

    /**
     * A confirm click pushes 0, which starts a bind attempt and becomes the value onBindSuccess
     * switches on.
     */
    public static void emitResetSignal(BindPhoneActivity bindPhoneActivity, Void r1) {
        if (PatchProxy.isSupport(new Object[]{r1}, bindPhoneActivity, patchRedirect, false, "cb8d0ca094742028a5c738b2545bb432", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r1}, bindPhoneActivity, patchRedirect, false, "cb8d0ca094742028a5c738b2545bb432", new Class[]{Void.class}, Void.TYPE);
        } else {
            // PublishSubject delivers only to current subscribers, so this must run after onCreate
            // has subscribed the bind streams.
            bindPhoneActivity.resultSubject.onNext(0);
        }
    }

    /**
     * Tip for 101012 send-code errors, showing the server message unchanged.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessage(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "b7978b28f465f7890a564d45da6c60cb", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "b7978b28f465f7890a564d45da6c60cb", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Same test as isValidMobile, used for the confirm button's state.
     */
    public static Boolean isValidMobileAlt(CharSequence charSequence) {
        return PatchProxy.isSupport(new Object[]{charSequence}, null, patchRedirect, true, "7738218a5335ec6ee4e8b28331cf504b", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, patchRedirect, true, "7738218a5335ec6ee4e8b28331cf504b", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(charSequence != null && ClickTracker.isValidPhone(charSequence.toString()));
    }

    /**
     * Errors that are not ApiException go to tipsForClockOrIoError instead of the code branches.
     */
    public static Boolean hasNonApiError(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "2e1b338b2855d51396107490987a2f3e", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "2e1b338b2855d51396107490987a2f3e", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnError() && !(notification.getThrowable() instanceof ApiException));
    }

    /**
     * Maps interval tick l to 60-l-1: tick 0 gives 59, tick 59 gives 0.
     */
    public static Long remainingSixty(Long l) {
        return PatchProxy.isSupport(new Object[]{l}, null, patchRedirect, true, "1e6374941e411fb56f95e3d1724e9c23", 4611686018427387904L, new Class[]{Long.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{l}, null, patchRedirect, true, "1e6374941e411fb56f95e3d1724e9c23", new Class[]{Long.class}, Long.class) : Long.valueOf((60 - l.longValue()) - 1);
    }

    /**
     * Passes the error to CaptchaDialogFragment.showCaptchaOnError along with a function that
     * repeats the code request, taking the captcha string as its second argument.
     */
    public static Observable captchaOnError(BindPhoneActivity bindPhoneActivity, Throwable th) {
        return PatchProxy.isSupport(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "decdbac171d295ec1af908681cff2fe3", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "decdbac171d295ec1af908681cff2fe3", new Class[]{Throwable.class}, Observable.class) : CaptchaDialogFragment.showCaptchaOnError(th, bindPhoneActivity, captcha -> sendCodeRequest(bindPhoneActivity, captcha));
    }

    /**
     * Tip for 101089 send-code errors, showing the server message.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageAlt(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "a5b2864f964ae511e46ac602e601f614", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "a5b2864f964ae511e46ac602e601f614", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Checks the code field's text with ClickTracker.isValidCode; unlike the mobile checks there
     * is no null test before toString.
     */
    public static Boolean isValidDigits(CharSequence charSequence) {
        return PatchProxy.isSupport(new Object[]{charSequence}, null, patchRedirect, true, "8cc44b7716329f9a1b01b5f8a2b6033a", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, patchRedirect, true, "8cc44b7716329f9a1b01b5f8a2b6033a", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(ClickTracker.isValidCode(charSequence.toString()));
    }

    /**
     * True only for OnNext notifications; the value is cast to Boolean and is always true because
     * sendCodeAndCountdown maps every value to true.
     */
    public static Boolean hasTrueValue(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "4b3735325d33a325807f5e4968450b74", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "4b3735325d33a325807f5e4968450b74", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnNext() && ((Boolean) notification.getValue()).booleanValue());
    }

    /**
     * Maps interval tick l to 2-l-1: tick 0 gives 1, tick 1 gives 0.
     */
    public static Long remainingTwo(Long l) {
        return PatchProxy.isSupport(new Object[]{l}, null, patchRedirect, true, "3556d16219478f108645362c9dd18e1a", 4611686018427387904L, new Class[]{Long.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{l}, null, patchRedirect, true, "3556d16219478f108645362c9dd18e1a", new Class[]{Long.class}, Long.class) : Long.valueOf((2 - l.longValue()) - 1);
    }

    /**
     * Applies the 101156 check in the bind pipeline, as delegateBindError does for the code
     * request.
     */
    public static Observable delegateBindErrorAlt(BindPhoneActivity bindPhoneActivity, Throwable th) {
        return PatchProxy.isSupport(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "fb70fa3e60b07b0a3f2010b913cf0c1f", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{th}, bindPhoneActivity, patchRedirect, false, "fb70fa3e60b07b0a3f2010b913cf0c1f", new Class[]{Throwable.class}, Observable.class) : bindPhoneActivity.handleBindError(th, bindPhoneActivity);
    }

    /**
     * Tip for 101090 send-code errors, showing the server message.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageSecond(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "e86f66a7e4b1503272dd995b1e485f80", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "e86f66a7e4b1503272dd995b1e485f80", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Same test as hasTrueValue, used to start startSendCodeCountdown after each successful code
     * request.
     */
    public static Boolean hasTrueValueAlt(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "195a21c5276e7c8fb8048edf460f7d14", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "195a21c5276e7c8fb8048edf460f7d14", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnNext() && ((Boolean) notification.getValue()).booleanValue());
    }

    /**
     * Catch-all tip for send-code ApiExceptions whose codes are not in sendCodeHandledCodes.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageThird(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "7395354d7fd9d90508667f715a2ded8f", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "7395354d7fd9d90508667f715a2ded8f", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Same as hasValueOrError, applied to the bind notifications to close the bind progress
     * dialog.
     */
    public static Boolean hasValueOrErrorAlt(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "d3f81b233c4836c664e02424508765df", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "d3f81b233c4836c664e02424508765df", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnError() || notification.isOnCompleted());
    }

    /**
     * A 101089 error skips the two-second phase and starts the sixty-second countdown directly.
     */
    public static Boolean alwaysTrueApi(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "cd892779911647bad156985480165829", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "cd892779911647bad156985480165829", new Class[]{ApiException.class}, Boolean.class) : Boolean.TRUE;
    }

    /**
     * Maps a terminal bind notification to false, which closes the bind progress dialog.
     */
    public static Boolean alwaysFalseNotification(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "77317ccb85672ba7015e45fa6583c7cd", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "77317ccb85672ba7015e45fa6583c7cd", new Class[]{Notification.class}, Boolean.class) : Boolean.FALSE;
    }

    /**
     * A 101090 error feeds false into getCodeEnabled; combineLatest keeps that last value, so
     * get-code stays off for the rest of the screen's life.
     */
    public static Boolean alwaysFalseApi(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "0a89bc24d958cb61f8f6520f338ddf1c", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "0a89bc24d958cb61f8f6520f338ddf1c", new Class[]{ApiException.class}, Boolean.class) : Boolean.FALSE;
    }

    /**
     * Same test as hasApiError, applied to the bind notifications.
     */
    public static Boolean hasErrorNotification(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "40cdcc08ae396f7bf9355ed5f466d4f4", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "40cdcc08ae396f7bf9355ed5f466d4f4", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnError() && notification.getThrowable() instanceof ApiException);
    }

    /**
     * Filter for bind error 101093: shows its tip and clears the code field.
     */
    public static Boolean isCode101093(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "b84852894b478e0ff4c466760da2f706", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "b84852894b478e0ff4c466760da2f706", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101093 == apiException.code);
    }

    public static Boolean hasNonApiErrorAlt(Notification notification) {
        return PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "abbc6e6138db6e367088af48f1c0ff74", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "abbc6e6138db6e367088af48f1c0ff74", new Class[]{Notification.class}, Boolean.class) : Boolean.valueOf(notification.isOnError() && !(notification.getThrowable() instanceof ApiException));
    }

    /**
     * Filter for bind error 101094: shows its tip and clears the code field.
     */
    public static Boolean isCode101094(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "20ed75d07f19654b4912dd41f0f6b08a", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "20ed75d07f19654b4912dd41f0f6b08a", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101094 == apiException.code);
    }

    /**
     * Filter for bind error 101095: shows its tip and clears the code field.
     */
    public static Boolean isCode101095(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "eacf25f63e9ad5ddfb6e890353a3e9aa", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "eacf25f63e9ad5ddfb6e890353a3e9aa", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(101095 == apiException.code);
    }

    /**
     * Filter for bind error 101055, which opens UserPhoneBindedErrorFragment instead of a tip.
     */
    public static Boolean isCode101055(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "c4f585c5815d534e527423527a695485", 4611686018427387904L, new Class[]{ApiException.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "c4f585c5815d534e527423527a695485", new Class[]{ApiException.class}, Boolean.class) : Boolean.valueOf(apiException.code == 101055);
    }

    /**
     * Tip for 101093 bind errors, showing the server message.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageFourth(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "31d16f60f771037d185f40fed0cf29d8", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "31d16f60f771037d185f40fed0cf29d8", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Tip for 101094 bind errors, showing the server message.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageFifth(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "24063085d7acadf700f31f302ba64dfe", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "24063085d7acadf700f31f302ba64dfe", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Tip for 101095 bind errors, showing the server message.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageSixth(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "699d6bf78a2503504bfee08385775a8f", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "699d6bf78a2503504bfee08385775a8f", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Catch-all tip for bind ApiExceptions whose codes are not in bindHandledCodes.
     */
    public static AlertDialogFragment.SimpleTipsWithKnownButton tipsForMessageSeventh(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "397f6c10f374bb5ff2ec73e69ef8d33b", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) ? (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "397f6c10f374bb5ff2ec73e69ef8d33b", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class) : AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * Returns the empty string that codeResets writes into the code field after a 101093 error.
     */
    public static String emptyMessage(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "2e5d39191f95925805e30076964f080d", 4611686018427387904L, new Class[]{ApiException.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "2e5d39191f95925805e30076964f080d", new Class[]{ApiException.class}, String.class) : "";
    }

    /**
     * Same empty value, used after a 101094 error.
     */
    public static String emptyMessageAlt(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "d07a5b5fc5d65d1153e41d9f14a6205e", 4611686018427387904L, new Class[]{ApiException.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "d07a5b5fc5d65d1153e41d9f14a6205e", new Class[]{ApiException.class}, String.class) : "";
    }

    /**
     * Same empty value, used after a 101095 error.
     */
    public static String emptyMessageThird(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "8852430f8443cf2e410885cefe965f03", 4611686018427387904L, new Class[]{ApiException.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "8852430f8443cf2e410885cefe965f03", new Class[]{ApiException.class}, String.class) : "";
    }

    @Override
    public final void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "84891d5db31a4e87edc61acc20508dea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "84891d5db31a4e87edc61acc20508dea", new Class[0], Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ab902c3d229ad641106000fdd11c24e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ab902c3d229ad641106000fdd11c24e2", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            // The continue button has a null listener and only dismisses the dialog; only the quit
            // button finishes. The dialog is skipped while the activity is already finishing.
            new AlertDialog.Builder(this).setTitle(R.string.passport_tip).setMessage(R.string.passport_bind_continue_tip_login_not_complete).setPositiveButton(R.string.passport_bind_continue_login, null).setNegativeButton(R.string.passport_bind_quit, (dialog, which) -> finishOnDialogCancel(this, dialog, which)).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "380028dbdee55a3afda7d9ff146f0c92", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "380028dbdee55a3afda7d9ff146f0c92", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate must run before setContentView and before RxAppCompatActivity's
        // bindToLifecycle is used below.
        super.onCreate(bundle);
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a2ccab08cb5487b18ed631fe62042d98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a2ccab08cb5487b18ed631fe62042d98", new Class[0], Void.TYPE);
        } else {
            // An absent extra gives null, which TextUtils.isEmpty treats like an empty string.
            this.ticket = getIntent().getStringExtra("ticket");
            if (TextUtils.isEmpty(this.ticket)) {
                // finish() only schedules the close; the rest of onCreate still runs, so the views
                // and subscriptions are set up either way.
                finish();
            }
        }
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.passport_acticity_bind_phone);
        this.userCenter = UserCenter.getInstance(this);
        this.accountApi = AccountApiFactory.getInstance().create();
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c51fb9d4fa0bd4812ba9304d157fd3b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c51fb9d4fa0bd4812ba9304d157fd3b8", new Class[0], Void.TYPE);
        } else if (getSupportActionBar() != null) {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
            supportActionBar.setTitle(R.string.passport_bind_phone);
        }
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51564ac29627fb436276375252bf827a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51564ac29627fb436276375252bf827a", new Class[0], Void.TYPE);
            return;
        }
        // The term area is hidden on this screen and takes no space.
        findViewById(R.id.term_area).setVisibility(View.GONE);
        // The mobile field's text stream is subscribed three times below, and each combineLatest
        // gets its own subscription.
        this.mobileInput = (EditText) findViewById(R.id.mobile);
        // RxBinding's textChanges emits the current text on subscribe, so each combineLatest using
        // it has a first value at once.
        Observable<CharSequence> mobileChanges = RxTextView.textChanges(this.mobileInput);
        // Focusing the mobile field first also sets the starting focus value for the clear-icon
        // visibility.
        this.mobileInput.requestFocus();
        InputMethodManager systemService = (InputMethodManager) this.mobileInput.getContext().getApplicationContext().getSystemService("input_method");
        try {
            // Any exception from showing the keyboard is caught and ignored so setup carries on.
            systemService.showSoftInput(this.mobileInput, 0);
        } catch (Exception e) {
        }
        this.getCodeButton = (Button) findViewById(R.id.getCode);
        // share() lets the request switchMap and the progress merge use one click subscription
        // instead of two.
        Observable<Void> getCodeClicks = RxView.clicks(this.getCodeButton).share();
        EditText editText = (EditText) findViewById(R.id.dynamicCode);
        Observable<CharSequence> codeChanges = RxTextView.textChanges(editText);
        Button button = (Button) findViewById(R.id.login);
        button.setText(R.string.passport_bind_completed);
        // The confirm clicks go straight into emitResetSignal below.
        Observable loginClicks = RxView.clicks(button).share();
        View clearMobileView = findViewById(R.id.clear_mobile);
        View clearCodeView = findViewById(R.id.clear_code);
        // focusChanges also emits the current focus on subscribe, so the visibility streams get
        // their first value without user input.
        Observable mobileFocus = RxView.focusChanges(this.mobileInput);
        Observable codeFocus = RxView.focusChanges(editText);
        // Each text or focus change recomputes visibilityOf from the latest pair; bindToLifecycle
        // ends the subscription with the activity.
        Observable<Integer> mobileClearVisibility = Observable.combineLatest(mobileChanges.map(BindPhoneActivity::isNotEmpty), mobileFocus, (notEmpty, focused) -> visibilityOf(notEmpty, (Boolean) focused)).compose(bindToLifecycle());
        mobileClearVisibility.subscribe(RxUtils.withErrorHandler(clearMobileView::setVisibility));
        Observable<Integer> codeClearVisibility = Observable.combineLatest(codeChanges.map(BindPhoneActivity::hasText), codeFocus, (notEmpty, focused) -> visibilityOfAlt(notEmpty, (Boolean) focused)).compose(bindToLifecycle());
        codeClearVisibility.subscribe(RxUtils.withErrorHandler(clearCodeView::setVisibility));
        // Clear-icon clicks are bound to the lifecycle so no handler runs after the activity is
        // destroyed.
        Observable clearMobileClicks = RxView.clicks(clearMobileView).compose(bindToLifecycle());
        clearMobileClicks.subscribe(RxUtils.withErrorHandler(v -> clearMobile(this, (Void) v)));
        Observable clearCodeClicks = RxView.clicks(clearCodeView).compose(bindToLifecycle());
        clearCodeClicks.subscribe(RxUtils.withErrorHandler(v -> clearText(editText, (Void) v)));

        // Requesting the verification code
        Observable sendCodeResults = getCodeClicks.switchMap(v -> sendCodeAndCountdown(this, v)).share();
        // The progress stream gets true on each click and false on each OnError or OnCompleted of
        // the request; OnNext values are filtered out.
        Observable sendCodeProgress = Observable.merge(getCodeClicks.map(BindPhoneActivity::alwaysTrueVoid), sendCodeResults.filter(n -> hasValueOrError((Notification) n)).map(n -> isFalseNotification((Notification) n)));
        // ProgressDialogFragment.bind receives that true/false stream for the support fragment
        // manager.
        ProgressDialogFragment.bind(getSupportFragmentManager(), sendCodeProgress.compose(bindToLifecycle()));
        // ofType(ApiException.class) narrows the stream for the code filters; hasApiError has
        // already removed everything else.
        Observable sendCodeApiErrors = sendCodeResults.filter(n -> hasApiError((Notification) n)).map(n -> ((Notification) n).getThrowable()).ofType(ApiException.class);
        Observable sendCodeOtherErrors = sendCodeResults.filter(n -> hasNonApiError((Notification) n)).map(n -> ((Notification) n).getThrowable());
        Observable code101012Errors = sendCodeApiErrors.filter(e -> isCode101012((ApiException) e));
        Observable code101089Errors = sendCodeApiErrors.filter(e -> isCode101089((ApiException) e));
        Observable code101090Errors = sendCodeApiErrors.filter(e -> isCode101090((ApiException) e));
        // Codes excluded from the catch-all tip; 101040 and 101039 have no branch of their own in
        // this screen, so send-code errors with those codes show no tip here.
        List<Integer> sendCodeHandledCodes = Arrays.asList(new Integer[]{Integer.valueOf(101040), Integer.valueOf(101039), Integer.valueOf(101012), Integer.valueOf(101089), Integer.valueOf(101090)});
        Observable otherSendCodeApiErrors = sendCodeApiErrors.filter(e -> isCodeNotInList(sendCodeHandledCodes, (ApiException) e));
        // Successful requests move focus to the code field.
        Observable sendCodeFocus = sendCodeResults.filter(n -> hasTrueValue((Notification) n)).compose(bindToLifecycle());
        sendCodeFocus.subscribe(RxUtils.withErrorHandler(n -> requestFocusOn(editText, (Notification) n)));
        // Exactly one branch matches each error: the three specific codes, the catch-all for codes
        // outside the list, and the non-ApiException branch.
        Observable sendCodeTips = Observable.merge(code101012Errors.map(e -> tipsForMessage((ApiException) e)), code101089Errors.map(e -> tipsForMessageAlt((ApiException) e)), code101090Errors.map(e -> tipsForMessageSecond((ApiException) e)), otherSendCodeApiErrors.map(e -> tipsForMessageThird((ApiException) e)), sendCodeOtherErrors.map(t -> tipsForClockOrIoError(this, (Throwable) t))).compose(bindToLifecycle());
        sendCodeTips.subscribe(RxUtils.withErrorHandler(tips -> showTips(this, (AlertDialogFragment.SimpleTipsWithKnownButton) tips)));
        // switchMap restarts the two-second phase if another success arrives before it ends; share
        // lets it be used without starting a second copy.
        Observable sentCountdown = sendCodeResults.filter(n -> hasTrueValueAlt((Notification) n)).compose(bindToLifecycle()).switchMap(n -> startSendCodeCountdown(this, editText, (Notification) n)).share();
        // Either a 101089 error or the 0 at the end of the two-second phase starts a fresh
        // sixty-second countdown; switchMap drops any countdown already running. share lets the
        // button text and enabled state follow the same count.
        Observable resendCountdown = Observable.merge(code101089Errors.map(e -> alwaysTrueApi((ApiException) e)), sentCountdown.filter(l -> isZero((Long) l)).map(l -> alwaysTrueLong((Long) l))).switchMap(b -> countdownSixtySeconds((Boolean) b)).share();
        Observable<String> countdownText = resendCountdown.map(l -> countdownButtonText(this, (Long) l)).compose(bindToLifecycle());
        // Each countdown value becomes button text: 60 down to 1 shows the retry-delay string and
        // 0 shows the retrieve label.
        countdownText.subscribe(RxUtils.withErrorHandler(this.getCodeButton::setText));
        // Get-code is enabled only when the mobile is valid, no request is running, the countdown
        // is at 0 and no 101090 error has arrived. The last three start at true so the button
        // depends on the mobile text alone until a request happens.
        Observable<Boolean> getCodeEnabled = Observable.combineLatest(mobileChanges.map(BindPhoneActivity::isValidMobile), sendCodeProgress.map(b -> negate((Boolean) b)).startWith(Boolean.valueOf(true)), resendCountdown.map(l -> isCountdownFinished((Long) l)).startWith(Boolean.valueOf(true)), code101090Errors.map(e -> alwaysFalseApi((ApiException) e)).startWith(Boolean.valueOf(true)), (b1, b2, b3, b4) -> allTrue(b1, (Boolean) b2, (Boolean) b3, (Boolean) b4)).compose(bindToLifecycle());
        getCodeEnabled.subscribe(RxUtils.withErrorHandler(this.getCodeButton::setEnabled));
        // A confirm click pushes 0 into resultSubject; the bind streams below are subscribed to
        // the subject before any click can arrive.
        loginClicks.subscribe(RxUtils.withErrorHandler(v -> emitResetSignal(this, (Void) v)));

        // Binding the phone number
        Observable bindResults = this.resultSubject.switchMap(num -> observeMobileCode(this, editText, num)).share();
        // Opens the bind progress on each resultSubject value and closes it on each terminal
        // notification.
        Observable bindProgress = Observable.merge(this.resultSubject.map(BindPhoneActivity::alwaysTrueInteger), bindResults.filter(n -> hasValueOrErrorAlt((Notification) n)).map(n -> alwaysFalseNotification((Notification) n)));
        // Uses the same ProgressDialogFragment.bind as the code request, with the bind's own
        // true/false stream.
        ProgressDialogFragment.bind(getSupportFragmentManager(), bindProgress.compose(bindToLifecycle()));
        // Only ApiException errors reach the code filters; other throwables take bindOtherErrors.
        Observable bindApiErrors = bindResults.filter(n -> hasErrorNotification((Notification) n)).map(n -> ((Notification) n).getThrowable()).ofType(ApiException.class);
        // Non-ApiException bind errors become the clock or IO tip.
        Observable bindOtherErrors = bindResults.filter(n -> hasNonApiErrorAlt((Notification) n)).map(n -> ((Notification) n).getThrowable());
        Observable code101093Errors = bindApiErrors.filter(e -> isCode101093((ApiException) e));
        Observable code101094Errors = bindApiErrors.filter(e -> isCode101094((ApiException) e));
        Observable code101095Errors = bindApiErrors.filter(e -> isCode101095((ApiException) e));
        // 101055 is listed so it gets no catch-all tip; its own branch opens the bound-phone
        // dialog instead.
        List<Integer> bindHandledCodes = Arrays.asList(new Integer[]{Integer.valueOf(101093), Integer.valueOf(101094), Integer.valueOf(101095), Integer.valueOf(101055)});
        Observable otherBindApiErrors = bindApiErrors.filter(e -> isCodeNotInListAlt(bindHandledCodes, (ApiException) e));
        // concatMap waits for one dialog's Observable to finish before starting the next, so
        // 101055 errors are shown one at a time.
        Observable<Integer> rebindRequests = bindApiErrors.filter(e -> isCode101055((ApiException) e)).concatMap(e -> showPhoneBoundError(this, (ApiException) e));
        // Each Integer from the dialog is pushed back into resultSubject, which starts a new bind
        // with it.
        rebindRequests.subscribe(RxUtils.withErrorHandler(this.resultSubject::onNext));
        // Exactly one branch matches each bind error except 101055, which gets no tip.
        Observable bindTips = Observable.merge(code101093Errors.map(e -> tipsForMessageFourth((ApiException) e)), code101094Errors.map(e -> tipsForMessageFifth((ApiException) e)), code101095Errors.map(e -> tipsForMessageSixth((ApiException) e)), otherBindApiErrors.map(e -> tipsForMessageSeventh((ApiException) e)), bindOtherErrors.map(t -> tipsForClockOrIoErrorAlt(this, (Throwable) t))).compose(bindToLifecycle());
        bindTips.subscribe(RxUtils.withErrorHandler(tips -> showTipsWithButton(this, (AlertDialogFragment.SimpleTipsWithKnownButton) tips)));
        // After 101093, 101094 or 101095 the code field is set to the empty string, so the user
        // must type a new code.
        Observable<String> codeResets = Observable.merge(code101093Errors.map(e -> emptyMessage((ApiException) e)), code101094Errors.map(e -> emptyMessageAlt((ApiException) e)), code101095Errors.map(e -> emptyMessageThird((ApiException) e))).compose(bindToLifecycle());
        codeResets.subscribe(RxUtils.withErrorHandler(editText::setText));
        // combineLatest pairs each OnNext value with the latest resultSubject value; the subject
        // has always emitted first because it starts each attempt, so the pair is never missing
        // its Integer.
        Observable bindSuccess = Observable.combineLatest(bindResults.filter(n -> ((Notification) n).isOnNext()).map(n -> ((Notification) n).getValue()), this.resultSubject, Pair::create).compose(bindToLifecycle());
        // onBindSuccess runs for every pair and decides how the screen closes.
        bindSuccess.subscribe(RxUtils.withErrorHandler(pair -> onBindSuccess(this, (Pair) pair)));
        // Confirm is enabled only while both the mobile and the code text pass their checks; each
        // change of either field recomputes it.
        Observable<Boolean> loginEnabled = Observable.combineLatest(mobileChanges.map(BindPhoneActivity::isValidMobileAlt), codeChanges.map(BindPhoneActivity::isValidDigits), BindPhoneActivity::andBoolean).compose(bindToLifecycle());
        loginEnabled.subscribe(RxUtils.withErrorHandler(button::setEnabled));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "20da39d8684e980ad7f7fd747998882c", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "20da39d8684e980ad7f7fd747998882c", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // The Up arrow goes through onBackPressed, so it shows the same quit dialog as the back
        // key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
