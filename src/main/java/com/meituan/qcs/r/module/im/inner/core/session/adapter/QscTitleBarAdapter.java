/*
 * Styles the chat title bar from the session parameters: a back icon, a white background, the
 * session title and a phone icon on the right. The phone icon is always shown. Only a session with
 * a virtual number gets the normal icon and a click handler that asks the chat fragment to place
 * the call. Otherwise the disabled icon is shown and no handler is attached here.
 */
package com.meituan.qcs.r.module.im.inner.core.session.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.core.session.BundleSessionParams;
import com.meituan.qcs.r.module.im.inner.core.session.ChatFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;

public class QscTitleBarAdapter extends DefaultTitleBarAdapter {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "QscTitleBarAdapter";

    public void bindTitleBar(Resources resources, final ChatFragment chatFragment,
                             final BundleSessionParams sessionParams) {
        if (PatchProxy.isSupport(new Object[]{resources, chatFragment, sessionParams}, this, patchRedirect, false, "0601342a397fcd1b532e4720783bc743", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resources, chatFragment, sessionParams}, this, patchRedirect, false, "0601342a397fcd1b532e4720783bc743");
            return;
        }
        // Both are dereferenced below. chatFragment may be null, because it is only used, and
        // checked, inside the click handler.
        if (resources == null || sessionParams == null) {
            Logger.trace(TAG, "resources or analyzer is null");
            return;
        }
        setLeftImage(R.drawable.im_title_back);
        setBackgroundColor(resources.getColor(R.color.white));
        setTitle(sessionParams.getTitle());
        setTitleColor(resources.getColor(R.color.textColorPrimary));
        int phoneDrawableId;
        if (!TextUtils.isEmpty(sessionParams.getVirtualTel())) {
            phoneDrawableId = R.drawable.im_title_phone_normal;
            setRightClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "980027d9a4bafee1fa243789692a1f25", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "980027d9a4bafee1fa243789692a1f25");
                        return;
                    }
                    // The call is skipped when the fragment is null or not attached to an
                    // activity.
                    if (chatFragment != null && chatFragment.getActivity() != null) {
                        // The number is read again at click time, so it reflects the session
                        // parameters as they stand then.
                        chatFragment.requestCall(sessionParams.getVirtualTel());
                    }
                }
            });
        } else {
            phoneDrawableId = R.drawable.im_title_phone_disable;
        }
        // The icon is shown in both branches; only the drawable differs.
        showRightImage();
        setRightImage(phoneDrawableId);
    }
}
