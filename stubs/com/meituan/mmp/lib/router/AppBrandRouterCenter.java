package com.meituan.mmp.lib.router;

/**
 * Stand-in for the MMP engine's router: told when the signed-in user changes in a task. No
 * router runs here, so no task is reloaded.
 */
public final class AppBrandRouterCenter {

    private AppBrandRouterCenter() {
    }

    public static void onUserChanged(AppBrandTask task) {
    }
}
