/*
 * Click listener that binds one OAuth item to a handler. On each click it passes the handler, the
 * item and the clicked view to the static OAuthClickHandler.onItemClick. The static create factory
 * and the public constructor build the same listener, so one instance serves exactly one item.
 */
package com.meituan.passport.utils;

import android.view.View;

import com.meituan.passport.pojo.OAuthItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OAuthClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are final and set only in the constructor, so showing a different item on a view
     * needs a new listener.
     */
    private final OAuthClickHandler callback;
    private final OAuthItem item;

    public OAuthClickListener(OAuthClickHandler callback, OAuthItem item) {
        this.callback = callback;
        this.item = item;
    }

    public static View.OnClickListener create(OAuthClickHandler callback, OAuthItem item) {
        if (PatchProxy.isSupport(new Object[]{callback, item}, null, changeQuickRedirect, true,
                "f9f38b06d9fdef69b8e73f35999c6433",
                4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(
                    new Object[]{callback, item}, null, changeQuickRedirect, true,
                    "f9f38b06d9fdef69b8e73f35999c6433");
        }
        return new OAuthClickListener(callback, item);
    }

    @Override
    public void onClick(View v) {
        // When a patch is registered through changeQuickRedirect, PatchProxy runs it instead, and
        // the return skips the normal forwarding.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1f66ce3a892c5414e08765886b6c8f3e",
                4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1f66ce3a892c5414e08765886b6c8f3e");
            return;
        }
        OAuthClickHandler.onItemClick(callback, item, v);
    }
}
