/*
 * Adapts a UiSdk.SplashView provider to the FingerprintHook interface, so that vcard lookups are
 * answered by that provider. The id-based methods read the vcard id and type from the
 * VCardManager, while the message-based query passes the message through whole. Both query methods
 * wrap the caller's Callback in a WebViewLoader.ResultCallback before handing it on. A null
 * provider turns every lookup into a no-op: getVCard returns null, and both query methods return
 * false without using the callback.
 */
package com.sankuai.xm.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.vcard.FingerprintHook;
import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.WebViewLoader;
import com.sankuai.xm.im.vcard.entity.VCard;

public class VCardProxy implements FingerprintHook {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned only in the constructor and may be null. Every method checks it before use.
     */
    private UiSdk.SplashView provider;

    public VCardProxy(UiSdk.SplashView provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, quickRedirect, false, "5d96713efdfdd77dd1e8aa4f448bd901", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, quickRedirect, false, "5d96713efdfdd77dd1e8aa4f448bd901");
            return;
        }
        this.provider = provider;
    }

    @Override
    public VCard getVCard(VCardManager vCardManager) {
        if (PatchProxy.isSupport(new Object[]{vCardManager}, this, quickRedirect, false, "ef3d418f8d2045bc0e8c65ea5b7eaf01", 4611686018427387904L)) {
            return (VCard) PatchProxy.accessDispatch(new Object[]{vCardManager}, this, quickRedirect, false, "ef3d418f8d2045bc0e8c65ea5b7eaf01");
        }
        if (provider == null) {
            return null;
        }
        // Only the id and type taken from the manager reach the provider. The provider's answer is
        // returned as is, which may be null.
        return provider.getVCard(vCardManager.getVCardId(), vCardManager.getVCardType());
    }

    @Override
    public boolean queryVCard(VCardManager vCardManager, Callback<VCard> callback) {
        if (PatchProxy.isSupport(new Object[]{vCardManager, callback}, this, quickRedirect, false, "4d5b77f97fde959d8fbb513bc661cda1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{vCardManager, callback}, this, quickRedirect, false, "4d5b77f97fde959d8fbb513bc661cda1");
        }
        // The boolean result reports whether a query was handed on. False means this method never
        // passes the callback anywhere. True means the provider now holds the wrapped callback
        // that carries the result.
        if (provider == null) {
            return false;
        }
        provider.queryVCard(vCardManager.getVCardId(), vCardManager.getVCardType(), new WebViewLoader.ResultCallback(callback));
        return true;
    }

    @Override
    public boolean queryVCardForMessage(Message message, Callback<VCard> callback) {
        if (PatchProxy.isSupport(new Object[]{message, callback}, this, quickRedirect, false, "b35335bb7999c712e3261ae9c231fd45", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{message, callback}, this, quickRedirect, false, "b35335bb7999c712e3261ae9c231fd45");
        }
        if (provider == null) {
            return false;
        }
        // Unlike queryVCard, the provider receives the whole message rather than an id and type
        // pair, and the message is passed on without a null check.
        provider.queryVCardForMessage(message, new WebViewLoader.ResultCallback(callback));
        return true;
    }
}
