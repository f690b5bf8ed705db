/*
 * Receives a picker result through the onResult hook of GetResultFragment and forwards its extras
 * to the shared TitansPhotoPicker instance.
 */
package com.sankuai.titans.widget.picture;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.result.app.GetResultFragment;
import com.sankuai.titans.widget.TitansPhotoPicker;

public class PictureSelfFragment extends GetResultFragment {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onResult(Intent intent) {
        // If a patch is registered for this method, it handles the intent and the return skips the
        // forwarding below.
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "4f53b79a160fe2d7a166d29e79ae9c9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "4f53b79a160fe2d7a166d29e79ae9c9d");
            return;
        }
        // handleExtras runs in both branches, so a missing intent still reaches the picker, as a
        // null Bundle.
        if (intent != null) {
            TitansPhotoPicker.getInstance().handleExtras(intent.getExtras());
        } else {
            TitansPhotoPicker.getInstance().handleExtras((Bundle) null);
        }
    }
}
