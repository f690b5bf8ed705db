/*
 * Turns API error code 101055 into a choice for the user. onApiError records the exception, shows
 * a tips dialog and returns the handler's PublishSubject instead of an error, while any other code
 * is passed on unchanged as Observable.error. The subject is created once in the constructor and
 * shared with the two static callbacks: lambda$onApiError$0 pipes the ContentSupplier's Observable
 * into it, and lambda$onApiError$1 completes it with no items. A PublishSubject does not replay,
 * so the caller has to subscribe to the returned Observable before either callback runs.
 */
package com.meituan.passport.handler.resume;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.utils.AnalyticsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContinuableTipsHandler<T> extends ResumeChain<T> {
    public static ChangeQuickRedirect redirector;
    /**
     * May be null; then lambda$onApiError$0 does nothing after reporting, and the subject gets
     * neither items nor termination.
     */
    private ContentSupplier<T> contentSupplier;
    /**
     * Created once per handler; once it has completed, a later 101055 error on the same handler
     * returns an already finished subject, so a new subscriber sees only onCompleted.
     */
    private rx.subjects.PublishSubject<T> subject;

    public interface ContentSupplier<T> {
        rx.Observable<T> supply();
    }

    public ContinuableTipsHandler(FragmentActivity fragmentActivity, ContentSupplier<T> contentSupplier2) {
        super(fragmentActivity);
        Object[] objArr = {fragmentActivity, contentSupplier2};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // When a Robust patch is installed, the call is dispatched to it and the field setup below
        // is skipped; most methods in these files open with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ade939edd29d267c8b8ca00c81cbd4f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ade939edd29d267c8b8ca00c81cbd4f9");
            return;
        }
        this.subject = rx.subjects.PublishSubject.create();
        this.contentSupplier = contentSupplier2;
    }

    /**
     * The DialogInterface and int arguments are never read; the handler and activity arrive as
     * parameters because the method is static.
     */
    public static void lambda$onApiError$0(ContinuableTipsHandler continuableTipsHandler, FragmentActivity fragmentActivity, DialogInterface dialogInterface, int i) {
        Object[] objArr = {continuableTipsHandler, fragmentActivity, dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c977f7d1abfab6b4e5e237f394b6f33c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c977f7d1abfab6b4e5e237f394b6f33c");
            return;
        }
        AnalyticsReporter.reportClick(fragmentActivity, "b_u30oume3", "c_41pl1hbi");
        ContentSupplier contentSupplier2 = continuableTipsHandler.contentSupplier;
        if (contentSupplier2 != null) {
            // Subscribing the subject as the Observer forwards every onNext, onError and
            // onCompleted of the supplied stream to whoever holds the Observable returned by
            // onApiError.
            contentSupplier2.supply().subscribe((rx.Observer) continuableTipsHandler.subject);
        }
    }

    public static void lambda$onApiError$1(ContinuableTipsHandler continuableTipsHandler, FragmentActivity fragmentActivity, DialogInterface dialogInterface, int i) {
        Object[] objArr = {continuableTipsHandler, fragmentActivity, dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "075be56818783a24f83730b708f3ebbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "075be56818783a24f83730b708f3ebbf");
            return;
        }
        AnalyticsReporter.reportClick(fragmentActivity, "b_40gz7pkx", "c_41pl1hbi");
        // Completing without any onNext means the caller's chain finishes empty rather than with
        // an error.
        continuableTipsHandler.subject.onCompleted();
    }

    @Override // com.meituan.passport.handler.resume.ResumeChain
    public rx.Observable onApiError(ApiException apiException, FragmentActivity fragmentActivity) {
        Object[] objArr = {apiException, fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a97c5f2fe837f17e09ae71d67934a6bf", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a97c5f2fe837f17e09ae71d67934a6bf");
        } else if (apiException.code != 101055) {
            return rx.Observable.error(apiException);
        } else {
            // Recorded even though the error is then absorbed, so the monitor still sees it.
            ExceptionMonitor.getInstance().record(apiException);
            SimpleTipsWithContinueButton tipsDialog = SimpleTipsWithContinueButton.Builder.create().setMessage(apiException.getMessage()).setContinueListener(TipsContinueListener.create(this, fragmentActivity)).setCancelListener(TipsCancelListener.create(this, fragmentActivity)).build();
            AnalyticsReporter.reportView(fragmentActivity, "b_un94ndvc", "c_41pl1hbi");
            // Shown through the activity's support FragmentManager under the tag "tips"; the
            // subject returned next stays silent until a callback feeds or completes it.
            tipsDialog.show(fragmentActivity.getSupportFragmentManager(), "tips");
            return this.subject;
        }
    }
}
