/*
 * Abstract base for debug handlers, adding only a static patch-redirect hook.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseDebugModule implements DebugHandler {
    public static ChangeQuickRedirect changeRedirect;
}
