/*
 * Static logging helpers for the organization chat code. info and error each send one message to
 * two sinks, and they differ only in the Logger level, trace or error. The CarrierLogger call is
 * the same in both, so that event carries no level.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize.log;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every message is written twice: to Logger under the joined tag, and as a CarrierLogger event.
 */
public class OrganizeLogger {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * For Logger this is joined to the caller's tag with no separator, so tag "Load" gives
	 * "IMOrganizeLoad". For CarrierLogger it is passed as a separate argument.
	 */
	private static final String TAG = "IMOrganize";

	public static void info(String tag, String msg) {
		// When PatchProxy reports a patch for this method, the call is handed to it and neither
		// sink below is written.
		if (PatchProxy.isSupport(new Object[]{tag, msg}, null, patchRedirect, true, "d171742c327a48b9b903bb0d9bb8dbc2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{tag, msg}, null, patchRedirect, true, "d171742c327a48b9b903bb0d9bb8dbc2");
			return;
		}
		Logger.trace(TAG + tag, msg);
		CarrierLogger.logEventDefault(TAG, tag, msg);
	}

	public static void error(String tag, String msg) {
		if (PatchProxy.isSupport(new Object[]{tag, msg}, null, patchRedirect, true, "b436c2d9911248813405d29365d3a467", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{tag, msg}, null, patchRedirect, true, "b436c2d9911248813405d29365d3a467");
			return;
		}
		Logger.error(TAG + tag, msg);
		CarrierLogger.logEventDefault(TAG, tag, msg);
	}
}
