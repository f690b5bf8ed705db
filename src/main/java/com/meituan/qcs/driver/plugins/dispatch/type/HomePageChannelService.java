/*
 * Routes home-page method calls, chosen by name, to services found through ServiceLocator.
 * Message-type caching and message deletion go to IHomePageMessage, the upgrade check to
 * IVersionUpdateFlutter, and three setting calls to IApplyPermission's onResume, onPause and
 * onDestroy. The on-road toggle goes to IOnroadServiceInterface. The message and on-road services
 * are fetched once in the constructor and kept in fields, while the other two are fetched again on
 * every call. register() adds one instance to the PluginManager listener set, and b() lists the
 * seven names that a(String, Map, e) handles. When a service is missing, that call's work is
 * skipped.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import android.support.annotation.Nullable;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IApplyPermission;
import com.meituan.qcs.r.module.homepage.api.IHomePageMessage;
import com.meituan.qcs.r.module.homepage.api.IVersionUpdateFlutter;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.service.api.IOnroadServiceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class HomePageChannelService implements c_2<Void> {

	public static ChangeQuickRedirect patchRedirect;
	/**
	 * When this is absent, changeRoadService skips the start/stop step but still answers the
	 * callback.
	 */
	@Nullable
	private IOnroadServiceInterface onroadService;

	/**
	 * Public, so code outside this class can read or replace it after construction.
	 */
	public IHomePageMessage homePageMessage;

	/**
	 * Both services are looked up once here and cached for later calls. Either may be null and
	 * is checked before each use.
	 */
	public HomePageChannelService() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c666acc0799ea665baa7ec86e0977d71", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c666acc0799ea665baa7ec86e0977d71");
		} else {
			this.homePageMessage = ServiceLocator.getDefaultService(IHomePageMessage.class);
			this.onroadService = ServiceLocator.getDefaultService(IOnroadServiceInterface.class);
		}
	}

	@Override
	public boolean a(final String methodName, final Map params, final e<Void> callback) {
		if (PatchProxy.isSupport(new Object[]{methodName, params, callback}, this, patchRedirect, false, "adec738b36861713bfcdbf0dd95c8ee3", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, params, callback}, this, patchRedirect, false, "adec738b36861713bfcdbf0dd95c8ee3");
		} else {
			// A switch on a String calls hashCode, so a null methodName throws a
			// NullPointerException. The cases that answer the callback use it without a null
			// check.
			switch (methodName) {
				case "workBenchMsgDelete":
					this.deleteWorkBenchMsg(params);
					callback.a(null);
					break;
				case "saveCacheInsertMsgTypes":
					this.saveMsgTypes(params);
					callback.a(null);
					break;
				case "appUpgradeCheck":
					// From here on, each case passes the callback to its helper instead of
					// answering it in the switch.
					this.checkAppUpgrade(params, callback);
					break;
				case "openSettingURL":
					this.openSettingUrl(params, callback);
					break;
				case "openDeveloperSetting":
					this.openDeveloperSettingPage(params, callback);
					break;
				case "openGpsSystemSetting":
					this.openGpsSettingPage(params, callback);
					break;
				case "changeRoadService":
					this.changeRoadService(params, callback);
					break;
				default:
					// Unknown names are still answered with null, and true is returned below for
					// every name.
					callback.a(null);
			}

			return true;
		}
	}
	private void openGpsSettingPage(final Map params, final e<Void> callback) {
		if (PatchProxy.isSupport(new Object[]{params, callback}, this, patchRedirect, false, "f9e1cd50277c0060f89dddb5ce7cb9b5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params, callback}, this, patchRedirect, false, "f9e1cd50277c0060f89dddb5ce7cb9b5");
		} else {
			// Looked up on each call; when no IApplyPermission is registered, nothing happens.
			IApplyPermission permission = ServiceLocator.getDefaultService(IApplyPermission.class);
			if (permission != null) {
				permission.onDestroy();
			}

		}
	}

	private void openDeveloperSettingPage(final Map params, final e<Void> callback) {
		if (PatchProxy.isSupport(new Object[]{params, callback}, this, patchRedirect, false, "57b25c598e203bd207eef69bfd113c2a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params, callback}, this, patchRedirect, false, "57b25c598e203bd207eef69bfd113c2a");
		} else {
			IApplyPermission permission = ServiceLocator.getDefaultService(IApplyPermission.class);
			if (permission != null) {
				permission.onPause();
			}

		}
	}

	private void changeRoadService(final Map params, final e<Void> callback) {
		if (PatchProxy.isSupport(new Object[]{params, callback}, this, patchRedirect, false, "7ba72ce1f461d4cb961912e085458ce7", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params, callback}, this, patchRedirect, false, "7ba72ce1f461d4cb961912e085458ce7");
		} else {
			if (params != null && onroadService != null) {
				// The "open" value is unboxed as a boolean, so a missing key or a non-Boolean
				// value throws here rather than falling into the else branch. For example, {open:
				// true} starts the service and {open: false} stops it.
				boolean open = (boolean) params.get("open");
				if (open) {
					onroadService.startService(AppContext.getContext());
				} else {
					onroadService.stopService(AppContext.getContext());
				}
			}

			// Answered whenever the toggle completes or is skipped for a null params or service.
			callback.a(null);
		}
	}

	private void openSettingUrl(final Map params, final e<Void> callback) {
		if (PatchProxy.isSupport(new Object[]{params, callback}, this, patchRedirect, false, "bf5c4d3596bee82455275686973950c7", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params, callback}, this, patchRedirect, false, "bf5c4d3596bee82455275686973950c7");
		} else {
			IApplyPermission permission = ServiceLocator.getDefaultService(IApplyPermission.class);
			if (permission != null) {
				permission.onResume();
			}

		}
	}

	private void checkAppUpgrade(final Map params, final e<Void> callback) {
		if (PatchProxy.isSupport(new Object[]{params, callback}, this, patchRedirect, false, "daf431962afd34932809dbd2a3ff93d8", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params, callback}, this, patchRedirect, false, "daf431962afd34932809dbd2a3ff93d8");
		} else {
			// Fetched on each call; with no registered implementation the upgrade check is
			// skipped.
			IVersionUpdateFlutter flutter = ServiceLocator.getDefaultService(IVersionUpdateFlutter.class);
			if (flutter != null) {

				flutter.checkForUpdate();
			}
		}
	}

	private void saveMsgTypes(final Map params) {
		if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, "7537e9a1ea14051bb875cf705be71944", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, "7537e9a1ea14051bb875cf705be71944");
		} else if (this.homePageMessage != null && params != null && params.containsKey("msgTypeList") && params
				.get("msgTypeList") != null) {
			// The cast has no element type, so a non-List value under the key throws a
			// ClassCastException.
			List list = (List) params.get("msgTypeList");
			this.homePageMessage.setMessageTypes(list);
		}
	}

	private void deleteWorkBenchMsg(final Map params) {
		if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, "8bafc8a15d34a917559edf1ac5da9c8c", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, "8bafc8a15d34a917559edf1ac5da9c8c");
		} else {
			if (this.homePageMessage != null) {
				// The whole params map is passed through as it is, and it may be null.
				this.homePageMessage.dispatchMessage(params);
			}

		}
	}

	@Override
	public String c() {
		// Same service name as the other handlers in this package.
		return "QcsrService";
	}
	@Override
	public List<String> b() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be8e2bbba0032590cee6550ac85ee7c8", 4611686018427387904L)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be8e2bbba0032590cee6550ac85ee7c8");
		} else {
			// Must stay in step with the switch cases in a(String, Map, e); a name listed here but
			// missing there falls through to the default null reply.
			List<String> list = new ArrayList();
			list.add("saveCacheInsertMsgTypes");
			list.add("workBenchMsgDelete");
			list.add("appUpgradeCheck");
			list.add("openSettingURL");
			list.add("openDeveloperSetting");
			list.add("openGpsSystemSetting");
			list.add("changeRoadService");
			return list;
		}
	}

	private static final String channelName = "Flutter-QcsrPageChannelService_Void";

	public static void register() {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1783a1a653f643b1ead206ce29af3106", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1783a1a653f643b1ead206ce29af3106");
		} else {
			// Each call creates a new instance, which runs the ServiceLocator lookups in the
			// constructor again.
			PluginManager.getInstance().addListener(new HomePageChannelService());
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
