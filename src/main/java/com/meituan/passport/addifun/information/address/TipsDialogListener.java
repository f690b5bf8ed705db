/*
 * Forwards a leave-dialog button press to AddressEditActivity.closeOnDialogClick, passing on
 * unchanged the held screen, the dialog and the which value of the button that was pressed.
 */
package com.meituan.passport.addifun.information.address;

import android.content.DialogInterface;

/**
 * The leave dialog's button: closes the screen.
 */
public final class TipsDialogListener implements DialogInterface.OnClickListener {
    private final AddressEditActivity target;

    private TipsDialogListener(AddressEditActivity target) {
        this.target = target;
    }

    public static DialogInterface.OnClickListener create(AddressEditActivity target) {
        return new TipsDialogListener(target);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddressEditActivity.closeOnDialogClick(target, dialog, which);
    }
}
