/*
 * Combines the arbiter error listener, the hook event listener and the route event callback into
 * one interface with no members of its own.
 */
package com.sankuai.meituan.skyeye.library;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.HookEventListener;
import com.sankuai.meituan.router.event.RouteEventCallback;

public interface SkyeyeHookListener extends ArbiterHook.OnErrorListener, HookEventListener, RouteEventCallback {

}
