package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog button handler that sends the user to this app's system settings page. It does not
 * dismiss the dialog itself.
 */
public final class CalendarMsgAdapter$3 implements DialogInterface.OnClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CalendarMsgAdapter adapter;
    public final Context context;
       
    public CalendarMsgAdapter$3(final CalendarMsgAdapter adapter, final Context context) {
        this.adapter = adapter;
        this.context = context;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, "4a14275e69c9e4b7731025422492bdb9",
                4611686018427387904L, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false,
                    "4a14275e69c9e4b7731025422492bdb9", new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // This action string is the platform's application details settings screen.
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:<this app's package name>" URI with no fragment, so settings opens for
        // this app only.
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
        this.context.startActivity(intent);
    }
}
