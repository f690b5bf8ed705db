/*
 * Exposes static share operations: showing the panel, a single-channel share or a password share,
 * plus small queries. Most of them forward to Lyingkit services instead of calling share code
 * directly. Each forwarding method first lets a Robust patch take the call, then builds a fresh
 * LyingkitZone for the share module and attaches the caller's ShareExtraInfo. It then invokes a
 * service with arguments in a fixed position order. Public listener and share-type types are
 * converted to the internal ones first. Invoke results are untyped Objects, so the query methods
 * test the runtime type and fall back to false or an empty string.
 */
package com.sankuai.android.share.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.base.share.ShareActivityLifecycleCallbacks;
import com.meituan.android.nom.lyingkit.LyingkitZone;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.util.ShareListenerAdapter;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.publicapi.OnShareListenerNew;
import com.sankuai.android.share.publicapi.PasswordShareInfo;
import com.sankuai.android.share.publicapi.ShareDataBean;
import com.sankuai.android.share.publicapi.ShareExtraInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

// Each entry point dispatches to a Lyingkit service by its key.
public class ShareEntrance {
    /**
     * Every method in this class reads this field into a local variable for its patch guard.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void showSharePanel(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, Activity activity, ShareDataBean shareDataBean, OnShareListenerNew onShareListenerNew, int i) {
        Object[] objArr = new Object[]{shareExtraInfo, activity, shareDataBean, onShareListenerNew, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6af01fdb0b40f3971582fd8bd51515cb", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6af01fdb0b40f3971582fd8bd51515cb");
            return;
        }
        // A null activity or data bean turns the call into a silent no-op. A null listener is
        // allowed and is passed on as a null channel listener.
        if (activity != null && shareDataBean != null) {
            ShareChannelListener channelListener = onShareListenerNew == null ? null : ShareListenerAdapter.toChannelListener(onShareListenerNew);
            // A new zone is built on every call, so the extra info set on one call never carries
            // over to another.
            LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
            lyingkitZone.setExtraInfo(shareExtraInfo);
            // The arguments after the key must keep the service's order: panel config, content,
            // listener, a flag derived from i, i itself, then the extra-enabled flag. For example,
            // i = 0 sends false and 0, i = 2 sends true and 2, and a negative i also sends false.
            com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_panelService_show", activity, shareDataBean.getPanelConfig(), shareDataBean.getShareContent(), channelListener, Boolean.valueOf(i > 0), Integer.valueOf(i), Boolean.valueOf(shareDataBean.isExtraEnabled()));
        }
    }

    public static void showSingleChannelShare(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, Context context, ShareDataBean shareDataBean, ShareDataBean.ShareType shareType, OnShareListenerNew onShareListenerNew) {
        Object[] objArr = new Object[]{shareExtraInfo, context, shareDataBean, shareType, onShareListenerNew};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "219800b5b028c1bdee0710b0f9c3a75f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "219800b5b028c1bdee0710b0f9c3a75f");
            return;
        }
        if (context != null && shareDataBean != null) {
            // The single-channel service takes the legacy OnShareListener shape, while the panel
            // takes a ShareChannelListener, so the adapter used here differs from the panel's.
            OnShareListener legacyListener = onShareListenerNew == null ? null : ShareListenerAdapter.toLegacyListener(onShareListenerNew);
            // Maps the public share type to the internal IShareBase enum the service expects. It
            // is called without a null check on shareType.
            IShareBase.ShareType baseShareType = ShareListenerAdapter.toBaseShareType(shareType);
            LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
            lyingkitZone.setExtraInfo(shareExtraInfo);
            // Takes a plain Context rather than an Activity, unlike the panel entry.
            com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_singleChannelService_single", context, baseShareType, shareDataBean.getShareContent(), legacyListener);
        }
    }

    public static void showPasswordShare(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, PasswordShareInfo passwordShareInfo) {
        Object[] objArr = new Object[]{shareExtraInfo, passwordShareInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "32388e3174b5232ead97a5a50d5db6ba", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "32388e3174b5232ead97a5a50d5db6ba");
            return;
        }
        // Has no null checks: passwordShareInfo must be non-null, or reading passwordParams throws
        // NullPointerException. Only passwordParams is forwarded to the service.
        LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
        lyingkitZone.setExtraInfo(shareExtraInfo);
        com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_passwordService_show", passwordShareInfo.passwordParams);
    }

    public static boolean hasPasswordAlert(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, PasswordShareInfo passwordShareInfo) {
        Object[] objArr = new Object[]{shareExtraInfo, passwordShareInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "60fec8ca022956506defa43332eb04c8", RobustBitConfig.DEFAULT_VALUE)) {
            // The patched result is cast straight to Boolean, without the instanceof fallback used
            // on the unpatched path.
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "60fec8ca022956506defa43332eb04c8")).booleanValue();
        }
        LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
        lyingkitZone.setExtraInfo(shareExtraInfo);
        Object result = com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_passwordService_getAlertInfo", passwordShareInfo.passwordParams);
        // Any result that is not a Boolean, null included, is read as "no alert".
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }

    public static void registerLifecycleCallbacks(Application application) {
        Object[] objArr = new Object[]{application};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8f50ef34ee2f07cd74be06df731bd6be", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8f50ef34ee2f07cd74be06df731bd6be");
        } else {
            // Each call registers a new callbacks instance with no check for an earlier one, so
            // calling it twice leaves two registered.
            application.registerActivityLifecycleCallbacks(new ShareActivityLifecycleCallbacks());
        }
    }

    public static boolean isAppInstalled(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, Context context, String packageName) {
        Object[] objArr = new Object[]{shareExtraInfo, context, packageName};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7be2c1caa298514c10b2f8990a2da099", RobustBitConfig.DEFAULT_VALUE)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7be2c1caa298514c10b2f8990a2da099")).booleanValue();
        }
        LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
        lyingkitZone.setExtraInfo(shareExtraInfo);
        // packageName can be one of the ShareConstants package names, such as WECHAT_PACKAGE.
        Object result = com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_utilService_isAppInstall", context, packageName);
        // Any result that is not a Boolean, null included, is reported as not installed, so false
        // does not tell a missing app apart from a failed lookup.
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }

    public static String getLocalImageUrl(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, Context context, Bitmap bitmap) {
        Object[] objArr = new Object[]{shareExtraInfo, context, bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "086e51886f5655620bb8bc2050f869df", RobustBitConfig.DEFAULT_VALUE)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "086e51886f5655620bb8bc2050f869df");
        }
        LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
        lyingkitZone.setExtraInfo(shareExtraInfo);
        Object result = com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_utilService_getLocalImageUrl", context, bitmap);
        // A result that is not a String, null included, yields an empty string, so the unpatched
        // path never returns null. Callers should test for an empty string rather than for null.
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static String getShareChannelName(@NonNull com.sankuai.android.share.publicapi.ShareExtraInfo shareExtraInfo, Context context, int i) {
        Object[] objArr = new Object[]{shareExtraInfo, context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e25c494fc553f6473b0d197d8723879b", RobustBitConfig.DEFAULT_VALUE)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e25c494fc553f6473b0d197d8723879b");
        }
        LyingkitZone lyingkitZone = new LyingkitZone("share", "5.15.2", null, "1");
        lyingkitZone.setExtraInfo(shareExtraInfo);
        // The channel id i is boxed to Integer so that it fits the invoker's Object arguments.
        Object result = com.meituan.android.nom.lyingkit.LyingkitInvoker.invoke(lyingkitZone, "share_utilService_getShareChannelName", context, Integer.valueOf(i));
        // Uses the same fallback as getLocalImageUrl: a result that is not a String becomes an
        // empty string.
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent, IUiListener iUiListener) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), intent, iUiListener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "929a8c30afab658f32bd0f89b6621662", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "929a8c30afab658f32bd0f89b6621662");
        } else {
            // Hands requestCode, resultCode and intent unchanged to the QQ SDK, which reports the
            // outcome to iUiListener. This method does not go through Lyingkit or use
            // ShareExtraInfo.
            Tencent.onActivityResultData(requestCode, resultCode, intent, iUiListener);
        }
    }

    public static void showShareDialog(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "21089c6e0dab6f42b9d464f243cdeeb3", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "21089c6e0dab6f42b9d464f243cdeeb3");
        } else {
            // Opens the dialog directly through ShareDialog, with no LyingkitZone and no extra
            // info attached.
            ShareDialog.show(context);
        }
    }
}
