package com.meituan.taxi.android.ui.bill;

import android.content.DialogInterface;

/**
 * The "not received" answer of the collect screen's reminder: reported, and the reminder closes.
 */
final class RuntimeConfig {

    private RuntimeConfig() {
    }

    static DialogInterface.OnClickListener create() {
        return CollectActivity::reportAndDismiss;
    }
}
