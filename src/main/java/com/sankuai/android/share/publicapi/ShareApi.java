/*
 * Static entry points for share checks and actions, each forwarding its arguments unchanged to a
 * matching ShareEntrance method. Every method first lets a Robust patch take over:
 * PatchProxy.isSupport checks the shared changeQuickRedirect field, and if it reports support,
 * accessDispatch runs the patch and its result is returned in place of the ShareEntrance call.
 */
package com.sankuai.android.share.publicapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.nom.lyingkit.base.RedirectHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.entrance.ShareEntrance;
import com.tencent.tauth.IUiListener;

public class ShareApi extends RedirectHolder {
    /**
     * Shared by all methods in this class; each method reads it once into a local so the support
     * check and the dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns ShareEntrance.isAppInstalled for the given channel name; a patch result is unboxed
     * from Boolean, so a null from a patch would throw a NullPointerException here.
     */
    public static boolean canShare(@NonNull ShareExtraInfo info, Context context, String channelName) {
        Object[] objArr = {info, context, channelName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "86766b41572f612792b73697d71c5eb8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "86766b41572f612792b73697d71c5eb8")).booleanValue();
        }
        return ShareEntrance.isAppInstalled(info, context, channelName);
    }

    /**
     * Returns the string that ShareEntrance.getLocalImageUrl yields for the bitmap, with info and
     * context passed through unchanged.
     */
    public static String shareBitmap(@NonNull ShareExtraInfo info, Context context, Bitmap bitmap) {
        Object[] objArr = {info, context, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "08eddf03d9d72fbb6e67efc314b64606", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "08eddf03d9d72fbb6e67efc314b64606");
        }
        return ShareEntrance.getLocalImageUrl(info, context, bitmap);
    }

    /**
     * Returns the string from ShareEntrance.getShareChannelName for the numeric channel id; the id
     * is boxed into the argument array because PatchProxy takes only Objects.
     */
    public static String shareById(@NonNull ShareExtraInfo info, Context context, int ShareChannelId) {
        Object[] objArr = {info, context, new Integer(ShareChannelId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17c68b516764836a253886f42d74415f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17c68b516764836a253886f42d74415f");
        }
        return ShareEntrance.getShareChannelName(info, context, ShareChannelId);
    }

    /**
     * Void variant of the patch check: a patch runs only for its side effects, and the else branch
     * keeps the ShareEntrance call from running as well.
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "618a82ae9b5650b3de593d95bb252356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "618a82ae9b5650b3de593d95bb252356");
        } else {
            ShareEntrance.onActivityResult(requestCode, resultCode, data, listener);
        }
    }

    public ShareApi() {
    }
}
