/*
 * Keeps the IM library's default message list behaviour and only replaces its loading indicator
 * with this module's im_loading drawable.
 */
package com.meituan.qcs.r.module.im.inner.core.session.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.adapter.DefaultMsgListAdapter;

public class QcsMsgListAdapter extends DefaultMsgListAdapter {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Drawable getLoadingDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a080b01f5184ebaa89c9e1c93a6dd906", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a080b01f5184ebaa89c9e1c93a6dd906");
        }
        // A new drawable is loaded from the application context on every call, not from any
        // activity context.
        return ContextCompat.getDrawable(AppContext.getContext(), R.drawable.im_loading);
    }
}
