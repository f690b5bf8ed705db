/*
 * Does the same forwarding as the app-fragment version, but on the support-library base
 * GetResultFragmentV4, handing each result's extras to the TitansPhotoPicker singleton.
 */
package com.sankuai.titans.widget.picture;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.result.v4.GetResultFragmentV4;
import com.sankuai.titans.widget.TitansPhotoPicker;

public class PictureSelfFragmentV4 extends GetResultFragmentV4 {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onResult(Intent intent) {
        // A registered patch takes the intent instead, and the early return keeps the default
        // forwarding from also running.
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "16a77d5953fee82db6c1fd582cebcb26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "16a77d5953fee82db6c1fd582cebcb26");
            return;
        }
        // With no intent, null is still passed on rather than skipping the call, so handleExtras
        // must accept a null Bundle.
        if (intent != null) {
            TitansPhotoPicker.getInstance().handleExtras(intent.getExtras());
        } else {
            TitansPhotoPicker.getInstance().handleExtras((Bundle) null);
        }
    }
}
