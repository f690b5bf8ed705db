/*
 * Forwards an activity result to the Tencent SDK's Tencent.onActivityResultData with the given
 * listener, unless a Robust patch on changeQuickRedirect reports support, in which case
 * accessDispatch runs instead.
 */
package com.sankuai.android.share.service;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencentResultHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The else branch keeps the SDK call from running after a patch has already handled the
        // result.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "344da9f4546fb8269dd69e35344a2f7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "344da9f4546fb8269dd69e35344a2f7a");
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }
}
