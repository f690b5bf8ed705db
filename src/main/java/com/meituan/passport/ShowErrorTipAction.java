/*
 * Wraps RetrievePasswordFragment.showErrorTip as an Action1, so a stream can hand each error-tip
 * dialog to the fragment fixed when the action was made.
 */
package com.meituan.passport;

import rx.functions.Action1;

/**
 * RetrievePasswordFragment's page: the error tips shown (RetrievePasswordFragment.showErrorTip).
 */
final class ShowErrorTipAction {

    private ShowErrorTipAction() {
    }

    /**
     * Each call builds a new lambda that holds the given fragment.
     */
    static Action1<RetrievePasswordFragment.ErrorTipDialog> create(RetrievePasswordFragment fragment) {
        return dialog -> RetrievePasswordFragment.showErrorTip(fragment, dialog);
    }
}
