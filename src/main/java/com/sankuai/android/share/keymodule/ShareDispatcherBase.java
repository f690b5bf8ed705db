/*
 * Abstract ShareDispatcher that leaves share unimplemented and adds one static field.
 */
package com.sankuai.android.share.keymodule;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ShareDispatcherBase implements ShareDispatcher{

    public static ChangeQuickRedirect changeQuickRedirect;
}
