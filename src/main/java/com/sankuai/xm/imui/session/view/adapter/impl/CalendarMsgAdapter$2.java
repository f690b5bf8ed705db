package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Positive-button handler for the calendar dialog. It holds the adapter, context and message
 * captured when the dialog was built.
 */
public final class CalendarMsgAdapter$2 implements DialogInterface.OnClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CalendarMsgAdapter adapter;
    public final Context context;
    public final IMMessage message;
       
    public CalendarMsgAdapter$2(final CalendarMsgAdapter adapter, final Context context, final IMMessage message) {
        this.adapter = adapter;
        this.context = context;
        this.message = message;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "955f0e2fbcadc096bfd2135aa226e6ad",
                4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
                    "955f0e2fbcadc096bfd2135aa226e6ad", new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // A new task is built per click from the captured context and message. The dialog is
        // dismissed only after the task has been started.
        this.adapter.new CalendarTask(this.context).execute(new IMMessage[] { this.message });
        dialog.dismiss();
    }
}
