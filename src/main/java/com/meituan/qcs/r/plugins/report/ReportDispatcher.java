/*
 * Fans report maps out to a listener list that the static block fills with one CatReportListener,
 * so by default every dispatched report ends up in the host callback's catReport. reportCommand
 * builds a two-entry map under KEY_COMMAND and KEY_CODE and dispatches it. reportBusinessLog
 * bypasses the listeners and goes straight to the current callback's smellBusinessLog.
 */
package com.meituan.qcs.r.plugins.report;

import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.r.plugins.report.impl.CatReportListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDispatcher {
	public static ChangeQuickRedirect quickRedirect;
	/**
	 * Filled only by the static block here. Listeners are called in list order.
	 */
	private static List<ReportListener> listeners = new ArrayList<>();

	static {
		listeners.add(new CatReportListener());
	}

	public static void dispatch(Map<String, Object> report) {
		if (PatchProxy.isSupport(new Object[]{report}, null, quickRedirect, true, "8d1f25db0448e12ab141215c40adb8ec", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{report}, null, quickRedirect, true, "8d1f25db0448e12ab141215c40adb8ec");
			return;
		}
		// A listener that throws stops the ones after it and passes the exception to the caller.
		for (ReportListener reportListener : listeners) {
			reportListener.onReport(report);
		}
	}

	public static void reportCommand(String cmd, int eventCode) {
		if (PatchProxy.isSupport(new Object[]{cmd, new Integer(eventCode)}, null, quickRedirect, true, "bd9c0d4931a6fcaa747ffd915020089d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{cmd, new Integer(eventCode)}, null, quickRedirect, true, "bd9c0d4931a6fcaa747ffd915020089d");
		} else {
			dispatch(buildCommandMap(cmd, eventCode));
		}
	}

	private static Map<String, Object> buildCommandMap(String cmd, int eventCode) {
		if (PatchProxy.isSupport(new Object[]{cmd, new Integer(eventCode)}, null, quickRedirect, true, "5ae1a728eac821a760f778530dd251d1", 4611686018427387904L)) {
			return (Map) PatchProxy.accessDispatch(new Object[]{cmd, new Integer(eventCode)}, null, quickRedirect, true, "5ae1a728eac821a760f778530dd251d1");
		}
		Map<String, Object> report = new HashMap<>();
		// For example, reportCommand("x", 3) produces {"command": "x", "code": 3}, with the code
		// boxed to Integer.
		report.put(ReportListener.KEY_COMMAND, cmd);
		report.put(ReportListener.KEY_CODE, eventCode);
		return report;
	}
	public static void reportBusinessLog(Class clz,String msg,String data) {
		if (PatchProxy.isSupport(new Object[]{clz, msg,data}, null, quickRedirect, true, "43c706d2f4d4b2d13f2b786a4bfebc50", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{clz,msg,data}, null, quickRedirect, true, "43c706d2f4d4b2d13f2b786a4bfebc50");
		} else {
			// Before PluginsInitor.setCallback has run, this reaches the fallback, which only logs
			// an error.
			PluginsInitor.getCallback().smellBusinessLog(clz, msg,data);
		}
	}
}
