/*
 * Sits between connection failures and an RtmpStateListener and lets a RetryPolicy decide whether
 * a failed attempt is retried or given up. The ConnectionHandler is handed to the policy once, in
 * the constructor, and is not kept here. onRetryFailure asks the policy for an action. It then
 * either raises the retry count and asks the listener to schedule a reconnect after the policy's
 * delay, or passes the failure type to the listener's onRetry. The other methods forward to the
 * policy, and connectNow prepares the policy before the listener connects.
 */
package com.meituan.rtmp.connect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.retry.DefaultRetryPolicy;
import com.meituan.rtmp.retry.RetryPolicy;

public class RetryController {
    public static ChangeQuickRedirect patchRedirect;
    private RtmpStateListener callback;
    private RetryPolicy retryPolicy;

    public RetryController(ConnectionHandler handler, RtmpStateListener callback) {
        // Same as passing a null policy, which selects DefaultRetryPolicy.
        this(handler, callback, null);
        Object[] objArr = {handler, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8830d50933f72d4db5b98edcaf42745", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8830d50933f72d4db5b98edcaf42745");
        }
    }

    public RetryController(ConnectionHandler handler, RtmpStateListener callback, RetryPolicy policy) {
        Object[] objArr = {handler, callback, policy};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4cb3a27ce75e5f6fda6cebc2de8a9283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4cb3a27ce75e5f6fda6cebc2de8a9283");
            return;
        }
        this.callback = callback;
        if (policy == null) {
            retryPolicy = new DefaultRetryPolicy();
        } else {
            retryPolicy = policy;
        }
        // This is the only place the handler reaches the policy; the controller itself keeps no
        // reference to it.
        this.retryPolicy.setHandler(handler);
    }

    public void resetRetries() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a7876bf6d8a48c6e3f44ef832fbb5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a7876bf6d8a48c6e3f44ef832fbb5fc");
            return;
        }
        retryPolicy.resetRetries();
    }

    public void cancelRetries() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f52782bf372e556be8d36bf1a5643593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f52782bf372e556be8d36bf1a5643593");
            return;
        }
        retryPolicy.cancelRetries();
    }

    /**
     * synchronized, so reading the action and raising the count happen as one step and cannot
     * interleave with another failure reported at the same time.
     */
    public synchronized void onRetryFailure(int retryType) {
        Object[] objArr = {new Integer(retryType)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "272b4ea48e4822398bc9bad984b45b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "272b4ea48e4822398bc9bad984b45b6a");
            return;
        }
        // 1: retry again after the policy's delay, 2: give up and report
        int action = retryPolicy.getRetryAction();
        // Any action other than 1 or 2 does nothing, so the failure is neither retried nor
        // reported to the listener.
        if (action != 1) {
            if (action == 2) {
                callback.onRetry(retryType);
                return;
            }
            return;
        }
        // The count is raised before the delay is read, so a policy whose delay depends on the
        // count sees the updated value.
        retryPolicy.increaseRetryCount();
        callback.scheduleReconnect(retryPolicy.getRetryDelay());
    }

    public void connectNow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57dc4d14650d4961cbbcc7480c4ae3a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57dc4d14650d4961cbbcc7480c4ae3a1");
            return;
        }
        // The policy is prepared before the listener starts the connection, so its state is ready
        // for that attempt.
        retryPolicy.prepareConnect();
        callback.connectNow();
    }

    public void clearRetryState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "860d9e4a4a92819662fe4156df229067", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "860d9e4a4a92819662fe4156df229067");
        } else {
            retryPolicy.clearRetryState();
        }
    }
}
