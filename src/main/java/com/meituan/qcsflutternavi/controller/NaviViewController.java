/*
 * Binds MultiController to a NaviView target, passing T through unchanged; it adds no behavior of
 * its own.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.qcs.android.navi.NaviView;

public class NaviViewController<T> extends MultiController<NaviView, T> {
    public static com.meituan.robust.ChangeQuickRedirect patchRedirect43;

    public NaviViewController(NaviView target) {
        super(target);
    }

}
