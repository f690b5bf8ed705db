package com.meituan.taxi.android.ui.bill;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Works like CollectActivity$1, but for the extra fee field and otherFee.
 */
public final class CollectActivity$2 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CollectActivity activity;

    public CollectActivity$2(CollectActivity collectActivity) {
        this.activity = collectActivity;
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "2ac75cf650fa4114a50bf83c24d9f14e", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "2ac75cf650fa4114a50bf83c24d9f14e", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        String text = CollectActivity.getOtherFeeInput(this.activity).getText().toString();
        // Clearing the field resets otherFee to 0 rather than failing in Float.valueOf.
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        CollectActivity.setOtherFee(this.activity, Float.valueOf(text).floatValue());
        CollectActivity.refreshTotal(this.activity);
    }
}
