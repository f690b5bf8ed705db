/*
 * Starts the system dialer for a phone string, or first lets the user pick one number when the
 * string holds several separated by slashes. Both public methods run the same local body: an empty
 * string does nothing, a single number becomes a tel: VIEW intent, and a slashed list becomes an
 * item dialog whose click listener dials the chosen entry and then dismisses.
 * ActivityNotFoundException is swallowed at each start, so a device without a handler gets no
 * feedback. Each method, and each listener, first checks its own changeQuickRedirect hook and
 * dispatches away when that is supported.
 */
package com.meituan.android.base.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.util.R;

public class PhoneDialer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keep this body in step with dialPhone, since the two copies carry the same splitting, dialog
     * and error handling.
     */
    public static void dialPhoneWithTag(final Context context, final String phoneNumber, long poiId, final String tag) {
        Object[] objArr = {context, phoneNumber, new Long(poiId), tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "77a47437d5ff807adc324332449b9ca7", 4611686018427387904L)) {
            // Null or empty input returns without any UI, as TextUtils.isEmpty treats both as
            // empty.
            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    // Several numbers separated by "/" are offered in a chooser dialog
                    if (phoneNumber.contains("/")) {
                        // String.split drops trailing empty pieces, so "123/456/" gives two items,
                        // ["123", "456"], and the index the dialog reports maps straight onto this
                        // array.
                        final String[] split = phoneNumber.split("/");
                        AlertDialog.Builder title = new AlertDialog.Builder(context).setTitle(context.getString(R.string.telephone));
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            // Each anonymous listener has its own hook field, separate from the
                            // one on the enclosing class.
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Object[] objArr2 = {dialog, Integer.valueOf(which)};
                                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "0938310ef22cdea5286bfeb71dbf1cfe", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "0938310ef22cdea5286bfeb71dbf1cfe");
                                    return;
                                }
                                // This click runs after the outer method has returned, so it needs
                                // its own catch; the outer try no longer covers it.
                                try {
                                    // which is the position of the tapped item in split; tapping
                                    // "456" in the example above dials tel:456.
                                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + split[which])));
                                } catch (ActivityNotFoundException unused) {
                                }
                                // Dismissal happens even when no dialer was found, so a failed tap
                                // still closes the list.
                                dialog.dismiss();
                            }
                        };
                        // The dialog can be closed by back or an outside touch without dialing
                        // anything.
                        AlertDialog create = title.setItems(split, listener).setCancelable(true).create();
                        create.setCanceledOnTouchOutside(true);
                        create.show();
                    } else {
                        // A number without slashes skips the dialog and dials directly.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phoneNumber)));
                    }
                } catch (ActivityNotFoundException unused) {
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "77a47437d5ff807adc324332449b9ca7");
        }
    }

    /**
     * Same flow as dialPhoneWithTag without the extra arguments; its listener and hook key are
     * separate copies that need the same edits.
     */
    public static void dialPhone(final Context context, final String phoneNumber) {
        Object[] objArr = {context, phoneNumber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "664afcf2fb9fe768d45f858dccf441b3", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    // Several numbers separated by "/" are offered in a chooser dialog
                    if (phoneNumber.contains("/")) {
                        final String[] split = phoneNumber.split("/");
                        AlertDialog.Builder title = new AlertDialog.Builder(context).setTitle(context.getString(R.string.telephone));
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Object[] objArr2 = {dialog, Integer.valueOf(which)};
                                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f6a2bc0b721e14d7e0cf3669cccd6625", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f6a2bc0b721e14d7e0cf3669cccd6625");
                                    return;
                                }
                                try {
                                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + split[which])));
                                } catch (ActivityNotFoundException unused) {
                                }
                                dialog.dismiss();
                            }
                        };
                        AlertDialog create = title.setItems(split, listener).setCancelable(true).create();
                        create.setCanceledOnTouchOutside(true);
                        create.show();
                    } else {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phoneNumber)));
                    }
                } catch (ActivityNotFoundException unused) {
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "664afcf2fb9fe768d45f858dccf441b3");
        }
    }
}
