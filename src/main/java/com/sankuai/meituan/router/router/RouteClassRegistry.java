/*
 * Keeps one shared set of route classes, filled when the class loads, with RouterConfig as its
 * only entry.
 */
package com.sankuai.meituan.router.router;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.router.RouterConfig;

import java.util.HashSet;
import java.util.Set;

public final class RouteClassRegistry {

    public static ChangeQuickRedirect quickRedirect;
    public static final Set routerClasses = new HashSet();

    static {
        routerClasses.add(RouterConfig.class);
    }
}
