/*
 * Abstract source of one Flutter method call: a method name plus arguments of type T.
 */
package com.meituan.qcs.r.plugins.data;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PluginData<T> {
    public static ChangeQuickRedirect patchRedirect;

    public abstract String getMethodName();

    public abstract T getArguments();
}
