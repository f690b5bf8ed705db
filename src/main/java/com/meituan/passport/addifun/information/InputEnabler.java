package com.meituan.passport.addifun.information;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;

/**
 * The name field's check: a name can be submitted when it is long enough.
 */
public final class InputEnabler implements PassportEditText.EnableControler {
    private final ModifyUserNameActivity activity;

    private InputEnabler(ModifyUserNameActivity activity) {
        this.activity = activity;
    }

    public static PassportEditText.EnableControler create(ModifyUserNameActivity activity) {
        return new InputEnabler(activity);
    }

    @Override
    public boolean isEnable(Editable text) {
        return ModifyUserNameActivity.isNameLengthValid(activity, text);
    }
}
