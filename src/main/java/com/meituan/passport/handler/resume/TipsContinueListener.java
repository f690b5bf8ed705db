/*
 * Forwards a click on a tips dialog button to ContinuableTipsHandler.lambda$onApiError$0, along
 * with the handler and activity fixed at creation and the dialog and button index that Android
 * reports.
 */
package com.meituan.passport.handler.resume;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

/**
 * The tips dialog's continue button of ContinuableTipsHandler (its lambda$onApiError$0).
 */
final class TipsContinueListener implements DialogInterface.OnClickListener {
    private final ContinuableTipsHandler handler;
    private final FragmentActivity activity;

    private TipsContinueListener(ContinuableTipsHandler handler, FragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * This is the only way to build one, as the constructor is private; the listener keeps both
     * references for as long as the dialog holds it.
     */
    static DialogInterface.OnClickListener create(ContinuableTipsHandler handler, FragmentActivity activity) {
        return new TipsContinueListener(handler, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContinuableTipsHandler.lambda$onApiError$0(handler, activity, dialog, which);
    }
}
