/*
 * Forwards state changes and key codes from one shared instance to the TextAreaDelegate set most
 * recently. With no delegate set, both dispatch methods do nothing, and dispatchInput returns
 * false.
 */
package com.meituan.mmp.lib.api.input.textarea;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextAreaInputHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance; a later setDelegate call replaces the earlier delegate, so only one
     * receiver is active at a time.
     */
    public static TextAreaInputHelper instance = new TextAreaInputHelper();
    public TextAreaDelegate delegate;

    public void setDelegate(TextAreaDelegate delegate) {
        this.delegate = delegate;
    }

    public void dispatchState(int state) {
        Object[] args = {new Integer(state)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b04d1b2a0735ab773b2fc1badc97470b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b04d1b2a0735ab773b2fc1badc97470b");
            return;
        }
        if (null != this.delegate) {
            // Only 0 means true: state 0 gives onStateChanged(true), and 1 or -1 give false.
            if (state == 0) {
                this.delegate.onStateChanged(true);
            } else {
                this.delegate.onStateChanged(false);
            }

        }
    }

    public boolean dispatchInput(int keyCode) {
        Object[] args = {new Integer(keyCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "571966ecd39fbf158dbbc0c6cf1ea0f0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "571966ecd39fbf158dbbc0c6cf1ea0f0");
        }
        if (null != this.delegate) {
            this.delegate.onInput(keyCode);
            // True means a delegate was present and received the key, not that it handled it.
            return true;
        }
        return false;
    }
}
