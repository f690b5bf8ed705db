package com.meituan.taxi.android.ui.bill;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps taximeterFee in step with the meter fee field and refreshes the total.
 */
public class CollectActivity$1 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CollectActivity activity;

    public CollectActivity$1(CollectActivity collectActivity) {
        this.activity = collectActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "3a5bd79426d0c1989b08aa1fc0ca2283", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "3a5bd79426d0c1989b08aa1fc0ca2283", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        String text = CollectActivity.getTaximeterFeeInput(this.activity).getText().toString();
        // An emptied field counts as 0, because Float.valueOf("") would throw.
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }
        // Text kept by the input filter can end in a dot, and "12." parses to 12.0.
        CollectActivity.setTaximeterFee(this.activity, Float.valueOf(text).floatValue());
        CollectActivity.refreshTotal(this.activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
