/*
 * Registers a handler that lists no method names, accepts every call and acts on none of them;
 * register() adds a new instance to the PluginManager listener set.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class EmptyPageChannelService implements c_2<Object> {

	public static ChangeQuickRedirect patchRedirect;
	@Override
	public boolean a(final String methodName, final Map params, final e<Object> callback) {

		// Params and callback are ignored, and true is returned for any name.
		return true;
	}
	@Override
	public String c() {
		return "QcsrService";
	}
	@Override
	public List<String> b() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "45d96393325456ecb39abdc30fb88fe2", 4611686018427387904L)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "45d96393325456ecb39abdc30fb88fe2");
		} else {
			// A new empty list is built on each call, so a caller that adds to it does not change
			// what later calls return.
			return new ArrayList();
		}
	}
	private static final String channelName = "Flutter-QcsrPageChannelService_Object";
	public static void register() {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "21640b64c6192b3e9e3b8478d528a27d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "21640b64c6192b3e9e3b8478d528a27d");
		} else {
			PluginManager.getInstance().addListener(new EmptyPageChannelService());
		}
	}
	@Override
	public Object a() {
		// Returns null, and the a(Object) overload below ignores its argument.
		return null;
	}
	@Override
	public void a(final Object data) {
	}


}
