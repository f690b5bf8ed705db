/*
 * Keeps the library's default send panel but inflates this module's im_send_panel_input_bar layout
 * for the input bar; the context argument is not used.
 */
package com.meituan.qcs.r.module.im.inner.core.session.adapter;

import android.content.Context;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;

public class QcsSendPanelAdapter extends DefaultSendPanelAdapter {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public int getLayoutId(Context context) {
        return R.layout.im_send_panel_input_bar;
    }

}
