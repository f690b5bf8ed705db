/*
 * Tells the user with a toast when a message could not be sent for want of a network.
 * onNetworkFailure may be called from any thread: it posts a SendFailedToastTask to a handler
 * bound to the main looper, and the task shows the text with the IM client's context.
 */
package com.sankuai.xm.im.message;

import android.os.Handler;
import android.os.Looper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.im.IMClient;

/**
 * Tells the user, on the main thread, when a message could not be sent for want of a connection.
 */
public class RetryController {
    /**
     * Bound to the main looper, so the posted task runs on the UI thread whatever thread reported
     * the failure.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onNetworkFailure() {
        mainHandler.post(new SendFailedToastTask(this));
    }

    static final class SendFailedToastTask implements Runnable {
        public static ChangeQuickRedirect changeRedirect;
        public final RetryController controller;

        public SendFailedToastTask(RetryController this$0) {
            this.controller = this$0;
        }

        @Override
        public final void run() {
            // When PatchProxy reports a replacement for run, the call is handed to it and no toast
            // is shown here.
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b33834fe2be68066a7769ea3f4c2ab77", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b33834fe2be68066a7769ea3f4c2ab77", new Class[0], Void.TYPE);
                return;
            }
            ToastUtil.show(IMClient.getInstance().getContext(), "网络连接异常，消息发送失败");
        }
    }
}
