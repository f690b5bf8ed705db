package com.meituan.passport;

import rx.functions.Action1;

/**
 * YodaConfirmFragment's page: the codes handed on, and the dialog closed (YodaConfirmFragment.deliverCodes).
 */
final class ConfirmCodesAction {

    private ConfirmCodesAction() {
    }

    static Action1<YodaConfirmFragment.ConfirmCodes> create(YodaConfirmFragment fragment) {
        return codes -> YodaConfirmFragment.deliverCodes(fragment, codes);
    }
}
