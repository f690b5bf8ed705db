/*
 * Pairs the quick reply view with its presenter. The presenter receives close clicks, reply sends,
 * the timeout and IM entry. The view exposes the outcomes it renders: closing, opening an IM
 * session, confirming a send and reacting to dismissal.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;

public interface QuickReplyContract {
    interface View2 extends BaseView {
        void onClose();

        void onOpenIm(@Nullable ChatSessionInfo sessionInfo, @StringRes int messageNameRes,
                      String contentId, int chatFrom);

        void onSent();

        void onDismissed();
    }

    interface Presenter extends BasePresenter<View2> {
        void onCloseClick();

        void onQuickReplySend(String content);

        void onTimeout();

        void onImEnter();
    }
}
