/*
 * Binds MultiController to a NaviViewProvider target, passing T through unchanged; it adds no
 * behavior of its own.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.qcsflutternavi.controller.interfaces.NaviViewProvider;

public class InterfaceController<T> extends MultiController<NaviViewProvider, T> {
    public static com.meituan.robust.ChangeQuickRedirect patchRedirect40;

    public InterfaceController(NaviViewProvider target) {
        super(target);
    }
}
