/*
 * Tells the Flutter module whether to show the workbench by delegating to FlutterConfigHelper, so
 * both read one switch.
 */
package com.meituan.qcs.r.android.moduleconfig.flutter;

import com.meituan.qcs.r.module.flutter.init.IFlutterShowConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterShowConfigImpl implements IFlutterShowConfig {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean workBenchShow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e306652962aacacc409b4cb4cc4b683", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e306652962aacacc409b4cb4cc4b683")).booleanValue();
		}
		// Gives the same answer as FlutterConfigHelper.isWorkbenchEnabled, which asks
		// WorkbenchSwitch, unless a patch for this method intervenes.
		return FlutterConfigHelper.isWorkbenchEnabled();
	}
}
