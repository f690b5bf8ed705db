/*
 * Answers the "downloadChannel" method call by resolving the app's channel string and handing a
 * display label for it to the callback. register() adds one instance to the PluginManager listener
 * set. Calls then arrive through a(String, Map, e), which picks the method by name and forwards to
 * reportChannel.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class DownloadChannelService implements c_2<String> {

	public static ChangeQuickRedirect patchRedirect;
	@Override
	public boolean a(final String methodName, final Map params, final e<String> callback) {
		// Each method here first asks PatchProxy whether a patch replaces it. If one does, the
		// patch's result is returned and the body below does not run.
		if (PatchProxy.isSupport(new Object[]{methodName, params, callback}, this, patchRedirect, false,
				"f837ebaffcf871c417f0dd64caee2eb7", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, params, callback}, this,
					patchRedirect, false, "f837ebaffcf871c417f0dd64caee2eb7");
		} else {
			byte methodIndex = -1;
			// The switch on the hash is followed by an equals check, so a different name that
			// happens to share the hash does not match. A null methodName throws here.
			switch (methodName.hashCode()) {
				case 1134043995:
					if (methodName.equals("downloadChannel")) {
						methodIndex = 0;
					}
					break;
			}
			switch (methodIndex) {
				case 0:
					this.reportChannel(callback);
					break;
				default:
			}
			// True is returned for every name, including names that match nothing and leave the
			// callback uncalled.
			return true;
		}
	}
	private void reportChannel(final e<String> callback) {
		// With a null callback the channel is not looked up at all.
		if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "56ce04b54c6ab2e9a91611fd9e5deeef", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "56ce04b54c6ab2e9a91611fd9e5deeef");
		} else if (callback != null) {

			String channel = com.meituan.android.common.channel.a.a(AppContext.getContext());

			// An empty or null channel gets the fallback label. Five known names, compared
			// ignoring case, each get their own label, and any other value also gets the fallback.
			String s = TextUtils.isEmpty(channel) ? "其他" : ("huawei".equalsIgnoreCase(channel) ? "华为"
					: ("xiaomi".equalsIgnoreCase(channel) ? "小米" : ("oppo".equalsIgnoreCase(channel) ? "OPPO"
							: ("vivo".equalsIgnoreCase(channel) ? "VIVO" : ("yingyongbao".equalsIgnoreCase(channel) ? "应用宝" : "其他")))));

			callback.a(s);
		}

	}
	@Override
	public String c() {
		return "QcsrService";
	}
	@Override
	public List<String> b() {
		if (PatchProxy
				.isSupport(new Object[0], this, patchRedirect, false, "61f564b5cd91cad26b55ef2f920b8285",
						4611686018427387904L)) {
			return (List) PatchProxy
					.accessDispatch(new Object[0], this, patchRedirect, false, "61f564b5cd91cad26b55ef2f920b8285");
		} else {
			List<String> list = new ArrayList();
			list.add("downloadChannel");
			return list;
		}
	}
	private static final String channelName = "Flutter-QcsrPageChannelService_String";

	public static void register() {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ebba36225763abf53da198e7d7ee9e3d",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ebba36225763abf53da198e7d7ee9e3d");
		} else {
			PluginManager.getInstance().addListener(new DownloadChannelService());
		}
	}
	@Override
	public Object a() {
		return null;
	}
	@Override
	public void a(final Object data) {
	}

}
