/*
 * Drives the quick-reply view: sending a reply, closing it, opening the full chat and dismissing
 * it automatically after a countdown. Each user action notifies the view and cancels any running
 * countdown. onTimeout starts a fresh countdown that calls onDismissed when it finishes or fails.
 * The view is supplied only through the constructor, and detachView cancels the countdown before
 * dropping the view.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.utils.QcsIMUtils;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuickReplyPresenter implements QuickReplyContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of ticks taken from a one-second interval whose first tick is immediate. Ticks arrive
     * at 0, 1, 2, 3 and 4 seconds, so dismissal comes about four seconds after onTimeout, not
     * five.
     */
    private static final int COUNTDOWN_SECONDS = 5;
    private QuickReplyContract.View2 view;
    /**
     * At most one countdown is live, because onTimeout cancels the old subscription before storing
     * a new one. It is not set to null after unsubscribing.
     */
    private Subscription countdownSubscription;

    @Override
    public void onAttachView(QuickReplyContract.View2 view) {
        // attachView does nothing, so attaching never restores a view that detachView cleared.
        attachView(view);
    }

    @Override
    public void onDetachView(QuickReplyContract.View2 view) {
        detachView(view);
    }

    public QuickReplyPresenter(QuickReplyContract.View2 view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0e6394053c7fac89587458edb5cf911e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0e6394053c7fac89587458edb5cf911e");
            return;
        }
        this.view = view;
    }

    @Override
    public void onQuickReplySend(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "e083e6924ff0d4584bb7ef6b5c01f72d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "e083e6924ff0d4584bb7ef6b5c01f72d");
            return;
        }
        // The text is sent even when no view is attached. Only the view callback and the countdown
        // cancel depend on the view.
        ImManager.getInstance().getChatService().sendText(msg, null);
        if (view != null) {
            view.onSent();
            cancelCountdown();
        }
    }

    @Override
    public void onCloseClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "511675fee6dc77a0c6cca1064c30fe43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "511675fee6dc77a0c6cca1064c30fe43");
            return;
        }
        if (view != null) {
            view.onClose();
            cancelCountdown();
        }
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff9eb7915805e1c42934345c06f1bdbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff9eb7915805e1c42934345c06f1bdbd");
            return;
        }
        // With no view there is nothing to dismiss, so no countdown is started.
        if (view == null) {
            return;
        }

        // Restarting replaces any running countdown, so repeated timeouts push dismissal back. A
        // second onTimeout two seconds into the first moves dismissal to about four seconds after
        // the second.
        cancelCountdown();

        // interval ticks on RxJava's computation scheduler; observeOn moves the completion and
        // error callbacks to the Android main thread, where the view is updated.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(COUNTDOWN_SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7219562b62ce7abcdcd9db7fde2cb151", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7219562b62ce7abcdcd9db7fde2cb151");
                            return;
                        }
                        // Reads the presenter's view field at the moment it fires, not when the
                        // countdown started.
                        view.onDismissed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "bd814bc126ad397dd5dcd740e5450341", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "bd814bc126ad397dd5dcd740e5450341");
                            return;
                        }
                        // An error dismisses the view too, so a failed countdown does not leave it
                        // open.
                        view.onDismissed();
                    }

                    // Ticks carry no work; only completion or error matters.
                    @Override
                    public void onNext(Long aLong) {
                    }
                });
    }

    public void cancelCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d85635d3a90cf6e9f0c1079dc90e8cb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d85635d3a90cf6e9f0c1079dc90e8cb5");
            return;
        }
        // Does nothing when no countdown was started or it already ended, so callers may invoke it
        // freely.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void onImEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a48e9f939c2831d5009fad7b8fd2e7ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a48e9f939c2831d5009fad7b8fd2e7ab");
            return;
        }
        // The ongoing order's id and status are read together with the chat session, then passed
        // to the view along with any pending message from QcsIMUtils.
        String orderId = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING);
        int status = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
        ChatSessionInfo sessionInfo = ImManager.getInstance().getChatService().getSessionInfo();

        cancelCountdown();
        if (view != null) {
            view.onOpenIm(sessionInfo, QcsIMUtils.getPendingMessage(), orderId, status);
        }
    }

    public void attachView(QuickReplyContract.View2 view) {

    }

    public void detachView(QuickReplyContract.View2 view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4d730edfe23daeaf3b1d81a32a730ee7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4d730edfe23daeaf3b1d81a32a730ee7");
            return;
        }
        // Unsubscribes before clearing view, so a pending countdown can no longer call onDismissed
        // on it.
        cancelCountdown();
        this.view = null;
    }
}
